/*
 * Builds one of four pages, chosen by its pager position, and ties each control to a static field
 * and to an immediate change on the activity's EditText. Because the choices are static, every
 * page instance and every editor share one set, and they outlive any single fragment. refresh sets
 * a page's controls from the statics while the refreshing flag keeps their listeners from acting
 * on those values. showBackground records the input's own background as a ConstantState in a view
 * tag the first time it runs, so turning the background off restores it. setDefaultValues resets
 * the statics and the input, then calls refresh on every page whose view exists.
 */
package com.qualavan.mirrorlab.appfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.apputil.DataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The four pages of the editors' text panel, chosen by the page position: 0 keyboard, 1 font
 * style, 2 text and background colour, 3 opacity and shadow. Every choice is kept in the static
 * fields below, which the editors' addTextSticker reads, and shows at once on the activity's
 * input R.id.addTxtEditText.
 */
public class Fragment_Text extends Fragment {

    /**
     * When false, showBackground puts back the input's own background and ignores currentBg and
     * bgColor.
     */
    public static boolean bgStatus = false;
    /** 0: bgColor is a colour; otherwise bgColor is the id of a drawable tiled as the background. */
    public static int currentBg = 0;
    /**
     * Holds either an ARGB colour or a drawable id, depending on currentBg; chooseBackground
     * always writes the two together.
     */
    public static int bgColor = Color.WHITE;
    /** Opacities in percent, 0..100. */
    public static int opacityBGProgress = 100;
    public static int opacityTxtProgress = 100;
    /**
     * Passed to setShadowLayer as they are; the offset seek bar writes the same value to shadowX
     * and shadowY, so the shadow moves along the diagonal.
     */
    public static float shadowRadius = 0;
    public static float shadowX = 0;
    public static float shadowY = 0;
    public static int shadowColor = Color.DKGRAY;
    /** Null while no font was chosen. */
    public static Typeface fontTypeface = null;
    /** 0: txtColor is the text colour. */
    public static int currentColor = 0;
    public static int txtColor = Color.BLACK;

    /**
     * PATTERNS and PATTERN_VIEWS are parallel: index i pairs a drawable with the view that
     * previews it, and that pattern is stored as number i + 1.
     */
    private static final int[] PATTERNS = {R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3};
    private static final int[] PATTERN_VIEWS = {R.id.txt_pattern1, R.id.txt_pattern2, R.id.txt_pattern3};
    /**
     * FAMILY_NAMES matches FAMILIES and STYLE_NAMES matches STYLES by index; fontPage combines
     * each family with each style, giving names such as "Serif bold italic".
     */
    private static final String[] FAMILY_NAMES = {"Default", "Sans serif", "Serif", "Monospace"};
    private static final Typeface[] FAMILIES = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    private static final String[] STYLE_NAMES = {"", " bold", " italic", " bold italic"};
    private static final int[] STYLES = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};

    /** What a colour swatch or a seek bar does with its value. */
    private interface IntAction {
        void accept(int value);
    }

    /** True while controls are set from the statics, so their listeners do not act. */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The position comes from the FragmentPagerItem arguments; any position other than 0, 1 or
        // 2 gets the adjust page.
        switch (FragmentPagerItem.getPosition(getArguments())) {
            case 0:
                return keyboardPage(inflater.inflate(R.layout.fragment_text_keyboard, container, false));
            case 1:
                return fontPage(inflater.inflate(R.layout.fragment_text_font, container, false));
            case 2:
                return colorPage(inflater.inflate(R.layout.fragment_text_color, container, false));
            default:
                return adjustPage(inflater.inflate(R.layout.fragment_text_adjust, container, false));
        }
    }

    /**
     * Looks the input up in the current activity on every use instead of keeping a reference to
     * it.
     */
    private EditText input() {
        return (EditText) getActivity().findViewById(R.id.addTxtEditText);
    }

    private View keyboardPage(View page) {
        page.findViewById(R.id.txt_keyboard_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the hint focuses the input and asks for the soft keyboard.
                showSoftKeyboard((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE), input());
            }
        });
        return page;
    }

    private View fontPage(View page) {
        // Four families times four styles make 16 rows, and names and faces share their indexes,
        // so position 5 (family 1, style 1) is "Sans serif bold".
        final List<String> names = new ArrayList<>();
        final List<Typeface> faces = new ArrayList<>();
        for (int f = 0; f < FAMILIES.length; f++) {
            for (int s = 0; s < STYLES.length; s++) {
                names.add(FAMILY_NAMES[f] + STYLE_NAMES[s]);
                faces.add(Typeface.create(FAMILIES[f], STYLES[s]));
            }
        }
        ListView list = page.findViewById(R.id.txt_font_list);
        // The activated list row shows the selected font, and getView draws each name in its own
        // typeface; the cast holds because this built-in layout's root is a TextView.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface(faces.get(position));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The chosen face is stored for the editors and applied to the input at once.
                fontTypeface = faces.get(position);
                input().setTypeface(fontTypeface);
            }
        });
        return page;
    }

    private View colorPage(View page) {
        // One checkbox is shared by the colour swatches, the patterns and its own listener through
        // chooseBackground.
        final CheckBox bgCheck = page.findViewById(R.id.txt_bg_check);
        colorList(page, R.id.txt_color_list, new IntAction() {
            @Override
            public void accept(int color) {
                txtColor = color;
                currentColor = 0;
                EditText input = input();
                // The input's current alpha is kept, so an opacity set on the adjust page survives
                // a colour change; for example alpha 128 stays 128.
                showTextColor(input, color, Color.alpha(input.getCurrentTextColor()));
            }
        });
        bgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // refresh sets this checkbox from bgStatus; the guard keeps that call from writing
                // the value back and redrawing.
                if (!refreshing) {
                    bgStatus = checked;
                    showBackground(input());
                }
            }
        });
        colorList(page, R.id.txt_bg_color_list, new IntAction() {
            @Override
            public void accept(int color) {
                // Kind 0 makes bgColor a plain colour value.
                chooseBackground(bgCheck, 0, color);
            }
        });
        for (int i = 0; i < PATTERNS.length; i++) {
            // Numbering from 1 keeps 0 free to mean "colour" in currentBg.
            final int pattern = PATTERNS[i], number = i + 1;
            View view = page.findViewById(PATTERN_VIEWS[i]);
            // Each preview is drawn at full opacity (alpha 255), whatever the background opacity
            // is.
            view.setBackground(tiled(view, pattern, 255));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBackground(bgCheck, number, pattern);
                }
            });
        }
        // Sets the checkbox from bgStatus each time this page's view is rebuilt.
        refresh(page);
        return page;
    }

    /** A background colour (kind 0) or pattern (kind = pattern number, value = drawable id) turns the background on. */
    private void chooseBackground(CheckBox bgCheck, int kind, int value) {
        currentBg = kind;
        bgColor = value;
        // If the box is already checked, the background is redrawn here; otherwise
        // setChecked(true) fires the listener, which sets bgStatus and redraws, so the redraw
        // happens once either way.
        if (bgCheck.isChecked()) {
            showBackground(input());
        } else {
            bgCheck.setChecked(true);
        }
    }

    private View adjustPage(View page) {
        onSeek(page, R.id.txt_opacity_seek, new IntAction() {
            @Override
            public void accept(int progress) {
                opacityTxtProgress = progress;
                EditText input = input();
                // Percent becomes alpha: 50 gives round(127.5) = 128, and 100 gives 255; the
                // colour itself is taken from the input, so only the alpha changes.
                showTextColor(input, input.getCurrentTextColor(), Math.round(progress / 100f * 255));
            }
        });
        onSeek(page, R.id.txt_bg_opacity_seek, new IntAction() {
            @Override
            public void accept(int progress) {
                opacityBGProgress = progress;
                showBackground(input());
            }
        });
        onSeek(page, R.id.txt_shadow_radius_seek, new IntAction() {
            @Override
            public void accept(int progress) {
                shadowRadius = progress;
                showShadow(input());
            }
        });
        onSeek(page, R.id.txt_shadow_offset_seek, new IntAction() {
            @Override
            public void accept(int progress) {
                // A single seek bar moves both offsets, so progress 6 puts the shadow 6 px right
                // and 6 px down.
                shadowX = progress;
                shadowY = progress;
                showShadow(input());
            }
        });
        colorList(page, R.id.txt_shadow_color_list, new IntAction() {
            @Override
            public void accept(int color) {
                shadowColor = color;
                showShadow(input());
            }
        });
        refresh(page);
        return page;
    }

    /** Sets this page's controls from the statics. */
    private void refresh(View page) {
        // The flag stays raised across every setter so no listener acts; controls missing on this
        // page come back null and are skipped, which lets one method serve all four pages.
        refreshing = true;
        CheckBox bgCheck = page.findViewById(R.id.txt_bg_check);
        if (bgCheck != null) {
            bgCheck.setChecked(bgStatus);
        }
        setProgress(page, R.id.txt_opacity_seek, opacityTxtProgress);
        setProgress(page, R.id.txt_bg_opacity_seek, opacityBGProgress);
        setProgress(page, R.id.txt_shadow_radius_seek, Math.round(shadowRadius));
        setProgress(page, R.id.txt_shadow_offset_seek, Math.round(shadowX));
        ListView fonts = page.findViewById(R.id.txt_font_list);
        // Selection is cleared only when no font is chosen, for example after setDefaultValues;
        // requestLayout makes the rows redraw without the activated state.
        if (fonts != null && fontTypeface == null) {
            fonts.clearChoices();
            fonts.requestLayout();
        }
        refreshing = false;
    }

    private static void setProgress(View page, int id, int progress) {
        SeekBar bar = page.findViewById(id);
        if (bar != null) {
            bar.setProgress(progress);
        }
    }

    /**
     * The listener fires for setProgress calls as well as for drags, fromUser is not checked, and
     * refreshing is what tells the two apart.
     */
    private void onSeek(View page, int id, final IntAction action) {
        ((SeekBar) page.findViewById(id)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!refreshing) {
                    action.accept(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void colorList(View page, int id, IntAction action) {
        RecyclerView list = page.findViewById(id);
        // Each colour list scrolls horizontally as one row.
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Every list gets its own adapter with the same colours but a different action.
        list.setAdapter(new ColorAdapter(DataBinder.fetchTextStickerColor(), action));
    }

    /** A row of colour swatches; a tap passes the swatch's colour to the action. */
    private static class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Integer> colors;
        private final IntAction action;

        ColorAdapter(List<Integer> colors, IntAction action) {
            this.colors = colors;
            this.action = action;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Swatches are 36 dp squares with 4 dp margins, converted to pixels by density: at
            // density 2.0 that is 72 px with 8 px margins.
            float density = parent.getResources().getDisplayMetrics().density;
            View swatch = new View(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(Math.round(36 * density), Math.round(36 * density));
            int margin = Math.round(4 * density);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(swatch) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The click listener is set again on every bind, so a recycled view always reports the
            // colour it now shows.
            final int color = colors.get(position);
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // A 1 px grey outline frames each swatch.
            swatch.setStroke(1, Color.GRAY);
            holder.itemView.setBackground(swatch);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.accept(color);
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /** Text colour with the given alpha, kept in the colour so the input keeps it when it redraws. */
    private static void showTextColor(EditText input, int color, int alpha) {
        // Replaces the top byte with the alpha: colour 0xFF112233 with alpha 128 becomes
        // 0x80112233.
        input.setTextColor((color & 0x00FFFFFF) | (alpha << 24));
        // The paint's alpha is set to the same value as the colour's alpha.
        input.getPaint().setAlpha(alpha);
    }

    private static void showShadow(EditText input) {
        // Always draws from the four static shadow fields, so every caller shows the full current
        // shadow state.
        input.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    private static void showBackground(EditText input) {
        // Fetched first on every call, so the input's own background is recorded before any call
        // below replaces it.
        Drawable original = originalBackground(input);
        // Percent becomes alpha: 100 gives 255 and 0 gives 0.
        int alpha = Math.round(opacityBGProgress / 100f * 255);
        if (!bgStatus) {
            input.setBackground(original);
        } else if (currentBg == 0) {
            Drawable color = new ColorDrawable(bgColor);
            color.setAlpha(alpha);
            input.setBackground(color);
        } else {
            // A non-zero currentBg means bgColor holds a pattern's drawable id.
            input.setBackground(tiled(input, bgColor, alpha));
        }
    }

    /** A fresh copy of the input's own background, which is kept the first time it is replaced. */
    private static Drawable originalBackground(EditText input) {
        // setTag with a key needs an application resource id, which is why the input's own id is
        // used as the key.
        Drawable.ConstantState state = (Drawable.ConstantState) input.getTag(R.id.addTxtEditText);
        // The state is stored only once, so the background recorded is the one the input had when
        // this first ran.
        if (state == null && input.getBackground() != null) {
            state = input.getBackground().getConstantState();
            input.setTag(R.id.addTxtEditText, state);
        }
        // newDrawable makes a separate drawable each time, so a restored background shares no
        // mutable state with earlier copies.
        return state == null ? null : state.newDrawable(input.getResources());
    }

    private static Drawable tiled(View view, int drawableId, int alpha) {
        // mutate keeps the alpha and tile mode of this drawable away from other drawables loaded
        // from the same resource; the cast expects a bitmap resource.
        BitmapDrawable tile = (BitmapDrawable) view.getResources().getDrawable(drawableId).mutate();
        // Repeating on both axes fills the view with the tile instead of stretching it.
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tile.setAlpha(alpha);
        return tile;
    }

    public static void showSoftKeyboard(InputMethodManager inputMethodManager, EditText input) {
        // Focus comes first so the keyboard attaches to this input.
        input.requestFocus();
        inputMethodManager.showSoftInput(input, 0);
    }

    public static void dismissSoftKeyboard(InputMethodManager inputMethodManager, EditText input) {
        // Hides the keyboard of the window that holds the input.
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** Resets every choice and the input, and sets the open pages' controls back. */
    public static void setDefaultValues(EditText input, Activity activity) {
        // The same values as the field initializers.
        bgStatus = false;
        currentBg = 0;
        bgColor = Color.WHITE;
        opacityBGProgress = 100;
        opacityTxtProgress = 100;
        shadowRadius = 0;
        shadowX = 0;
        shadowY = 0;
        shadowColor = Color.DKGRAY;
        fontTypeface = null;
        currentColor = 0;
        txtColor = Color.BLACK;

        // The input is redrawn from the reset values: alpha 255, no shadow, and with bgStatus
        // false its own background.
        input.setText("");
        input.setTypeface(Typeface.DEFAULT);
        showTextColor(input, txtColor, 255);
        showShadow(input);
        showBackground(input);

        // Only a FragmentActivity has the support fragment manager; with any other activity just
        // the statics and the input are reset.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // getView is non-null only for pages whose views exist, and refresh sets each
                // one's controls to the reset values.
                if (fragment instanceof Fragment_Text && fragment.getView() != null) {
                    ((Fragment_Text) fragment).refresh(fragment.getView());
                }
            }
        }
    }
}
