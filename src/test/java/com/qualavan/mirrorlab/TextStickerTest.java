/*
 * Exercises the text panel and text stickers in both editors: inBothEditors runs each job in the
 * Mirror editor, clears the mosaic statics, then runs it again in the mosaic editor. Panel helpers
 * open the panel (a bottom tab in Mirror, the img_text button in mosaic), pick a look on the font,
 * colour and opacity pages, and apply text; every step idles the main looper. Results are judged
 * on sticker_view drawn into a bitmap, on the static fields of Fragment_Text and on the input
 * EditText. The last test checks StickerView directly: clicks, double taps within the timeout, and
 * that locking stops touches and hides icons.
 */
package com.qualavan.mirrorlab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.app.mylib.stickerview.*;
import com.garvatra.activities.*;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qualavan.mirrorlab.appfragment.Fragment_Text;
import com.qualavan.mirrorlab.apputil.DataBinder;
import com.qualavan.mirrorlab.mirroractivity.mirror.MirrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Consumer;

/** Issue 5: the text panel and text stickers of MirrorActivity and ImageEditingActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    /**
     * GREEN, BLUE and WHITE must be in DataBinder's sticker colour list, since swatch finds them
     * by index; DELETE_ICON locates the delete icon by exact pixel colour.
     */
    static final int GREEN = 0xFF4CAF50, BLUE = 0xFF2196F3, DELETE_ICON = 0xFFE53935;
    /**
     * The typeface that font list item 12 must produce.
     */
    static final Typeface MONO = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

    /** Runs the job in the mirror editor, then in the mosaic editor, each opened from the app's start. */
    static void inBothEditors(Consumer<Activity> job) throws Exception {
        job.accept(mirror());
        // Clears the static selection state so the mosaic flow starts empty.
        Const.horizontalList.clear();
        Const.count = 0;
        job.accept(TestMedia.openMosaicEditor());
    }

    static Activity mirror() throws Exception {
        // Each call registers again and adds the same photo, writing over the file and adding
        // another row.
        TestMedia.register();
        Uri photo = TestMedia.addPhoto("Camera", "beach", Color.BLUE, Color.YELLOW);
        return Robolectric.buildActivity(MirrorActivity.class,
                TestMedia.openEntry(TestMedia.launch(), R.id.btnMirror, photo)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void openPanel(Activity a) {
        if (a instanceof MirrorActivity) {
            ((SmartTabLayout) a.findViewById(R.id.viewPagerBottomTab)).getTabAt(3).performClick();
        } else {
            a.findViewById(R.id.img_text).performClick();
        }
        idle();
    }

    static void apply(Activity a, String text) {
        ((EditText) a.findViewById(R.id.addTxtEditText)).setText(text);
        a.findViewById(R.id.applyTextButton).performClick();
        idle();
    }

    static boolean panelOpen(Activity a) {
        // isShown is false if the layout or any ancestor is hidden.
        return a.findViewById(R.id.textFullLayout).isShown();
    }

    static String input(Activity a) {
        return ((EditText) a.findViewById(R.id.addTxtEditText)).getText().toString();
    }

    static void page(Activity a, int i) {
        ((SmartTabLayout) a.findViewById(R.id.viewpagertextsticker)).getTabAt(i).performClick();
        idle();
    }

    static void swatch(Activity a, int list, int colour) {
        RecyclerView r = a.findViewById(list);
        // Indexes the swatch by its colour in the list, then scrolls there so the item has a view
        // to click.
        int i = DataBinder.fetchTextStickerColor().indexOf(colour);
        r.scrollToPosition(i);
        idle();
        r.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Monospace, green text at 80 %, blue background at 50 %, white shadow of radius 1 offset 8. */
    static void choose(Activity a) {
        page(a, 1);
        ((ListView) a.findViewById(R.id.txt_font_list)).performItemClick(null, 12, 12);
        page(a, 2);
        swatch(a, R.id.txt_color_list, GREEN);
        swatch(a, R.id.txt_bg_color_list, BLUE);
        page(a, 3);
        // Pairs of seek bar id and progress, so the loop steps by two.
        int[] seeks = {R.id.txt_opacity_seek, 80, R.id.txt_bg_opacity_seek, 50,
                R.id.txt_shadow_radius_seek, 1, R.id.txt_shadow_offset_seek, 8};
        for (int i = 0; i < seeks.length; i += 2) {
            ((SeekBar) a.findViewById(seeks[i])).setProgress(seeks[i + 1]);
        }
        swatch(a, R.id.txt_shadow_color_list, Color.WHITE);
    }

    static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static Bitmap picture(Activity a) {
        return render(a.findViewById(R.id.sticker_view));
    }

    /** The centre of the pixels of that colour, and their count. */
    static float[] find(Bitmap b, int colour) {
        // Accumulates x, y and count; with no match the centre is 0/0, giving NaN, and the count
        // is 0, which the lock test relies on.
        float[] sum = new float[3];
        for (int i = 0; i < b.getWidth(); i++) {
            for (int j = 0; j < b.getHeight(); j++) {
                if (b.getPixel(i, j) == colour) {
                    sum[0] += i;
                    sum[1] += j;
                    sum[2]++;
                }
            }
        }
        return new float[]{sum[0] / sum[2], sum[1] / sum[2], sum[2]};
    }

    static void tap(View target, float x, float y, long time) {
        // Down and up share one time stamp, so each call is a tap of zero length.
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger on the picture at (x, y) of the sticker view. */
    static void touch(Activity a, float x, float y) {
        // Adds the sticker view's window position so the tap lands at (x, y) of the picture, and
        // sends it to the decor view so it passes through the whole hierarchy.
        int[] at = new int[2];
        a.findViewById(R.id.sticker_view).getLocationInWindow(at);
        // The current uptime keeps successive touches close enough in time to count as a double
        // tap.
        tap(a.getWindow().getDecorView(), at[0] + x, at[1] + y, android.os.SystemClock.uptimeMillis());
        idle();
    }

    static void doubleTapCentre(Activity a) {
        View v = a.findViewById(R.id.sticker_view);
        touch(a, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(a, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    @Test
    public void helloShowsAsStickerWithTheChosenLook() throws Exception {
        inBothEditors(a -> {
            Bitmap plain = picture(a);
            openPanel(a);
            choose(a);
            apply(a, "Hello");
            assertFalse(panelOpen(a));

            // As a TextSticker with the chosen look, sized to the input, added over the picture.
            EditText in = a.findViewById(R.id.addTxtEditText);
            // Builds the expected sticker independently: a BLUE bitmap the size of the measured
            // input, at alpha 128 for the 50 % background.
            Bitmap box = Bitmap.createBitmap(in.getMeasuredWidth(), in.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            box.eraseColor(BLUE);
            BitmapDrawable background = new BitmapDrawable(a.getResources(), box);
            background.setAlpha(128);
            TextSticker sticker = new TextSticker(a);
            sticker.setDrawable(background);
            sticker.setText("Hello");
            sticker.setTypeface(MONO);
            sticker.setTextColor(GREEN);
            // 80 % of 255 gives alpha 204.
            sticker.setAlpha(204);
            // Radius 1 with x and y offsets of 8, as chosen on page 3.
            sticker.setTextShadowColor(1, 8, 8, Color.WHITE);
            sticker.resizeText();
            StickerView expected = new StickerView(a, null);
            expected.layout(0, 0, plain.getWidth(), plain.getHeight());
            expected.addSticker(sticker);
            // Draws a fresh StickerView holding only that sticker over the untouched picture; the
            // editor's picture must match it exactly.
            expected.draw(new Canvas(plain));
            assertTrue(picture(a).sameAs(plain));
        });
    }

    @Test
    public void emptyApplyClosesThePanelAndAddsNothing() throws Exception {
        inBothEditors(a -> {
            Bitmap plain = picture(a);
            openPanel(a);
            assertTrue(panelOpen(a));
            apply(a, "");
            assertFalse(panelOpen(a));
            // An empty apply must leave the picture pixel for pixel as before.
            assertTrue(picture(a).sameAs(plain));
        });
    }

    /** Each editor opens its panel reset, whatever the other left; a tap beside the sticker starts a new one. */
    @Test
    public void doubleTapEditsTheSameStickerAndATapBesideAddsAnother() throws Exception {
        inBothEditors(a -> {
            openPanel(a);
            // Fragment_Text's font starts null even after the other editor's run.
            assertNull(Fragment_Text.fontTypeface);
            choose(a);
            apply(a, "Hello");
            Bitmap hello = picture(a);
            // A pixel inside the sticker's translucent background, used to spot a second
            // background laid on top.
            int once = hello.getPixel(20, hello.getHeight() / 2);
            doubleTapCentre(a);
            assertTrue(panelOpen(a));
            assertEquals("Hello", input(a));
            apply(a, "World");
            Bitmap world = picture(a);
            assertFalse(world.sameAs(hello));
            // The translucent background is laid once: no second sticker over the first.
            assertEquals(once, world.getPixel(20, world.getHeight() / 2));

            // A tap at (5, 5) lands beside the sticker, so the next apply must start a new sticker
            // with an empty input.
            touch(a, 5, 5);
            openPanel(a);
            assertEquals("", input(a));
            choose(a);
            apply(a, "Again");
            // The new sticker lies over the first, so the same pixel now differs.
            assertNotEquals(once, picture(a).getPixel(20, hello.getHeight() / 2));
            doubleTapCentre(a);
            assertEquals("Again", input(a));
        });
    }

    /** After a save, editing goes on: the delete icon shows and works. */
    @Test
    public void deleteIconAfterSaveRemovesTheStickerAndTheNextApplyAddsOne() throws Exception {
        inBothEditors(a -> {
            Bitmap plain = picture(a);
            openPanel(a);
            apply(a, "Hello");
            if (a instanceof MirrorActivity) {
                // Mirror saves through its done menu item and the mosaic editor through its save
                // button.
                shadowOf(a).clickMenuItem(R.id.menu_done);
            } else {
                a.findViewById(R.id.save).performClick();
            }
            idle();
            // Finds the delete icon's centre by its colour and taps there; the picture must return
            // to its plain state.
            float[] icon = find(picture(a), DELETE_ICON);
            touch(a, icon[0], icon[1]);
            assertTrue(picture(a).sameAs(plain));
            openPanel(a);
            apply(a, "Again");
            assertFalse(picture(a).sameAs(plain));
        });
    }

    @Test
    public void backInTheMirrorEditorClosesTheOpenPanel() throws Exception {
        Activity a = mirror();
        openPanel(a);
        // With the panel open, back must close it without showing a dialog.
        a.onBackPressed();
        assertFalse(panelOpen(a));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Choices set the statics and the input; opened before any sticker, the panel starts reset. */
    @Test
    public void textPagesSetStaticsAndInputUntilReset() throws Exception {
        inBothEditors(a -> {
            openPanel(a);
            choose(a);
            EditText in = a.findViewById(R.id.addTxtEditText);
            assertEquals(MONO, Fragment_Text.fontTypeface);
            assertEquals(MONO, in.getTypeface());
            assertEquals(80, Fragment_Text.opacityTxtProgress);
            // Green at 80 % opacity must give alpha 0xCC on the input's text, and blue at 50 %
            // alpha 0x80 on its background.
            assertEquals(0xCC4CAF50, in.getCurrentTextColor());
            assertEquals(50, Fragment_Text.opacityBGProgress);
            assertEquals(0x802196F3, ((ColorDrawable) in.getBackground()).getColor());
            assertEquals(8f, Fragment_Text.shadowY, 0);
            assertEquals(Color.WHITE, in.getShadowColor());
            page(a, 2);
            CheckBox bgCheck = a.findViewById(R.id.txt_bg_check);
            // Unchecking the background must clear bgStatus and the colour background; pattern 2
            // must check it again and set a bitmap background.
            bgCheck.setChecked(false);
            assertFalse(Fragment_Text.bgStatus || in.getBackground() instanceof ColorDrawable);
            a.findViewById(R.id.txt_pattern2).performClick();
            assertTrue(bgCheck.isChecked() && Fragment_Text.currentBg == 2 && in.getBackground() instanceof BitmapDrawable);

            // Applying and reopening must reset the font, text colour, shadow and background
            // choice.
            a.findViewById(R.id.applyTextButton).performClick();
            openPanel(a);
            assertNull(Fragment_Text.fontTypeface);
            assertEquals(Color.BLACK, in.getCurrentTextColor());
            assertEquals(0, in.getShadowRadius(), 0);
            assertFalse(in.getBackground() instanceof BitmapDrawable);
            assertFalse(bgCheck.isChecked());
        });
    }

    /** Each tap clicks, a second within the timeout double-taps; locked, no touch and no icons. */
    @Test
    public void stickerViewTapsAndLock() {
        // A bare activity hosts a 200x200 StickerView so taps reach it without any editor.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(a, null);
        view.layout(0, 0, 200, 200);
        TextSticker sticker = new TextSticker(a);
        sticker.setText("Hi");
        view.addSticker(sticker);
        List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of every listener method called and returns null.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
        // One millisecond past the double-tap timeout after the first tap.
        long later = 1000 + ViewConfiguration.getDoubleTapTimeout() + 1;
        tap(view, 100, 100, 1000);
        // The second tap comes too late to pair with the first, so both count as clicks; the
        // third, at the same time as the second, adds a click and then a double tap.
        tap(view, 100, 100, later);
        tap(view, 100, 100, later);
        assertEquals(List.of("onStickerClicked", "onStickerClicked", "onStickerClicked", "onStickerDoubleTapped"), events);

        // Locked, two further taps must add no events, and the drawn view must have no delete icon
        // pixels.
        view.setLocked(true);
        tap(view, 100, 100, later + 10);
        tap(view, 100, 100, later + 10);
        assertEquals(4, events.size());
        assertEquals(0, find(render(view), DELETE_ICON)[2], 0);
    }
}
