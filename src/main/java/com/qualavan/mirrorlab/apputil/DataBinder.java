/*
 * Builds the fixed catalogues that callers choose from: 256 text-sticker colors, 21 filter
 * thumbnails with labels, 17 mirror layouts, 31 3D shapes and 24 frames. It also has a factory
 * that turns a chosen filter position into a GPUImage filter. Nothing is cached or shared between
 * calls, so every method builds new objects each time it runs. Callers address the lists by
 * position, and applyFilter reads the same positions 0 to 20 that fetchFilters lays out, so the
 * order of entries in each list is part of the contract with callers.
 */
package com.qualavan.mirrorlab.apputil;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.app.mylib.filters.IF1977Filter;
import com.app.mylib.filters.IFBrannanFilter;
import com.app.mylib.filters.IFEarlybirdFilter;
import com.app.mylib.filters.IFInkwellFilter;
import com.app.mylib.filters.IFSierraFilter;
import com.app.mylib.filters.IFToasterFilter;
import com.app.mylib.filters.IFXprollFilter;
import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.creationmodel.Filter;
import com.qualavan.mirrorlab.creationmodel.Frame;
import com.qualavan.mirrorlab.creationmodel.Mirror;
import com.qualavan.mirrorlab.creationmodel.ThreeDEffect;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Has no fields and only static methods, so it needs no instance. Each method returns a list it
 * has just created, so a caller can add to, remove from or reorder its copy without changing what
 * the next call returns.
 */
public class DataBinder {

    /*
    *
    * Fetch Apply Sticker Color list at run time
    * */
    public static ArrayList<Integer> fetchTextStickerColor() {
        // A fresh list on every call; the colors are not kept between calls, so all 256 hex
        // strings are parsed again each time.
        ArrayList<Integer> colorCodeArrayList = new ArrayList<>();
        // Color.parseColor turns a six-digit "#rrggbb" string into an int with full alpha, so
        // "#ffffff" becomes 0xFFFFFFFF (-1 as a signed int) and "#000000" becomes 0xFF000000. A
        // malformed string here would throw IllegalArgumentException while the list is being
        // built. White and black take positions 0 and 1.
        colorCodeArrayList.add(Color.parseColor("#ffffff"));
        colorCodeArrayList.add(Color.parseColor("#000000"));
        // From here the colors come in hue runs. Sixteen runs each have ten shades going from
        // light to dark followed by four further shades, so this first run fills positions 2 to 11
        // and its four extras fill 12 to 15.
        colorCodeArrayList.add(Color.parseColor("#ffebee"));
        colorCodeArrayList.add(Color.parseColor("#ffcdd2"));
        colorCodeArrayList.add(Color.parseColor("#ef9a9a"));
        colorCodeArrayList.add(Color.parseColor("#e57373"));
        colorCodeArrayList.add(Color.parseColor("#ef5350"));
        colorCodeArrayList.add(Color.parseColor("#f44336"));
        colorCodeArrayList.add(Color.parseColor("#e53935"));
        colorCodeArrayList.add(Color.parseColor("#d32f2f"));
        colorCodeArrayList.add(Color.parseColor("#c62828"));
        colorCodeArrayList.add(Color.parseColor("#b71c1c"));
        colorCodeArrayList.add(Color.parseColor("#ff8a80"));
        colorCodeArrayList.add(Color.parseColor("#ff5252"));
        colorCodeArrayList.add(Color.parseColor("#ff1744"));
        colorCodeArrayList.add(Color.parseColor("#d50000"));
        // The second run takes positions 16 to 25 and its four extras take 26 to 29; each later
        // run shifts by fourteen positions in the same way.
        colorCodeArrayList.add(Color.parseColor("#fce4ec"));
        colorCodeArrayList.add(Color.parseColor("#f8bbd0"));
        colorCodeArrayList.add(Color.parseColor("#f48fb1"));
        colorCodeArrayList.add(Color.parseColor("#f06292"));
        colorCodeArrayList.add(Color.parseColor("#ec407a"));
        colorCodeArrayList.add(Color.parseColor("#e91e63"));
        colorCodeArrayList.add(Color.parseColor("#d81b60"));
        colorCodeArrayList.add(Color.parseColor("#c2185b"));
        colorCodeArrayList.add(Color.parseColor("#ad1457"));
        colorCodeArrayList.add(Color.parseColor("#880e4f"));
        colorCodeArrayList.add(Color.parseColor("#ff80ab"));
        colorCodeArrayList.add(Color.parseColor("#ff4081"));
        colorCodeArrayList.add(Color.parseColor("#f50057"));
        colorCodeArrayList.add(Color.parseColor("#c51162"));
        colorCodeArrayList.add(Color.parseColor("#f3e5f5"));
        colorCodeArrayList.add(Color.parseColor("#e1bee7"));
        colorCodeArrayList.add(Color.parseColor("#ce93d8"));
        colorCodeArrayList.add(Color.parseColor("#ba68c8"));
        colorCodeArrayList.add(Color.parseColor("#ab47bc"));
        colorCodeArrayList.add(Color.parseColor("#9c27b0"));
        colorCodeArrayList.add(Color.parseColor("#8e24aa"));
        colorCodeArrayList.add(Color.parseColor("#7b1fa2"));
        colorCodeArrayList.add(Color.parseColor("#6a1b9a"));
        colorCodeArrayList.add(Color.parseColor("#4a148c"));
        colorCodeArrayList.add(Color.parseColor("#ea80fc"));
        colorCodeArrayList.add(Color.parseColor("#e040fb"));
        colorCodeArrayList.add(Color.parseColor("#d500f9"));
        colorCodeArrayList.add(Color.parseColor("#aa00ff"));
        colorCodeArrayList.add(Color.parseColor("#ede7f6"));
        colorCodeArrayList.add(Color.parseColor("#d1c4e9"));
        colorCodeArrayList.add(Color.parseColor("#b39ddb"));
        colorCodeArrayList.add(Color.parseColor("#9575cd"));
        colorCodeArrayList.add(Color.parseColor("#7e57c2"));
        colorCodeArrayList.add(Color.parseColor("#673ab7"));
        colorCodeArrayList.add(Color.parseColor("#5e35b1"));
        colorCodeArrayList.add(Color.parseColor("#512da8"));
        colorCodeArrayList.add(Color.parseColor("#4527a0"));
        colorCodeArrayList.add(Color.parseColor("#311b92"));
        colorCodeArrayList.add(Color.parseColor("#b388ff"));
        colorCodeArrayList.add(Color.parseColor("#7c4dff"));
        colorCodeArrayList.add(Color.parseColor("#651fff"));
        colorCodeArrayList.add(Color.parseColor("#6200ea"));
        colorCodeArrayList.add(Color.parseColor("#e8eaf6"));
        colorCodeArrayList.add(Color.parseColor("#c5cae9"));
        colorCodeArrayList.add(Color.parseColor("#9fa8da"));
        colorCodeArrayList.add(Color.parseColor("#7986cb"));
        colorCodeArrayList.add(Color.parseColor("#5c6bc0"));
        colorCodeArrayList.add(Color.parseColor("#3f51b5"));
        colorCodeArrayList.add(Color.parseColor("#3949ab"));
        colorCodeArrayList.add(Color.parseColor("#303f9f"));
        colorCodeArrayList.add(Color.parseColor("#283593"));
        colorCodeArrayList.add(Color.parseColor("#1a237e"));
        colorCodeArrayList.add(Color.parseColor("#8c9eff"));
        colorCodeArrayList.add(Color.parseColor("#536dfe"));
        colorCodeArrayList.add(Color.parseColor("#3d5afe"));
        colorCodeArrayList.add(Color.parseColor("#304ffe"));
        colorCodeArrayList.add(Color.parseColor("#e3f2fd"));
        colorCodeArrayList.add(Color.parseColor("#bbdefb"));
        colorCodeArrayList.add(Color.parseColor("#90caf9"));
        colorCodeArrayList.add(Color.parseColor("#64b5f6"));
        colorCodeArrayList.add(Color.parseColor("#42a5f5"));
        colorCodeArrayList.add(Color.parseColor("#2196f3"));
        colorCodeArrayList.add(Color.parseColor("#1e88e5"));
        colorCodeArrayList.add(Color.parseColor("#1976d2"));
        colorCodeArrayList.add(Color.parseColor("#1565c0"));
        colorCodeArrayList.add(Color.parseColor("#0d47a1"));
        colorCodeArrayList.add(Color.parseColor("#82b1ff"));
        colorCodeArrayList.add(Color.parseColor("#448aff"));
        colorCodeArrayList.add(Color.parseColor("#2979ff"));
        colorCodeArrayList.add(Color.parseColor("#2962ff"));
        colorCodeArrayList.add(Color.parseColor("#e1f5fe"));
        colorCodeArrayList.add(Color.parseColor("#b3e5fc"));
        colorCodeArrayList.add(Color.parseColor("#81d4fa"));
        colorCodeArrayList.add(Color.parseColor("#4fc3f7"));
        colorCodeArrayList.add(Color.parseColor("#29b6f6"));
        colorCodeArrayList.add(Color.parseColor("#03a9f4"));
        colorCodeArrayList.add(Color.parseColor("#039be5"));
        colorCodeArrayList.add(Color.parseColor("#0288d1"));
        colorCodeArrayList.add(Color.parseColor("#0277bd"));
        colorCodeArrayList.add(Color.parseColor("#01579b"));
        colorCodeArrayList.add(Color.parseColor("#80d8ff"));
        colorCodeArrayList.add(Color.parseColor("#40c4ff"));
        colorCodeArrayList.add(Color.parseColor("#00b0ff"));
        colorCodeArrayList.add(Color.parseColor("#0091ea"));
        colorCodeArrayList.add(Color.parseColor("#e0f7fa"));
        colorCodeArrayList.add(Color.parseColor("#b2ebf2"));
        colorCodeArrayList.add(Color.parseColor("#80deea"));
        colorCodeArrayList.add(Color.parseColor("#4dd0e1"));
        colorCodeArrayList.add(Color.parseColor("#26c6da"));
        colorCodeArrayList.add(Color.parseColor("#00bcd4"));
        colorCodeArrayList.add(Color.parseColor("#00acc1"));
        colorCodeArrayList.add(Color.parseColor("#0097a7"));
        colorCodeArrayList.add(Color.parseColor("#00838f"));
        colorCodeArrayList.add(Color.parseColor("#006064"));
        colorCodeArrayList.add(Color.parseColor("#84ffff"));
        colorCodeArrayList.add(Color.parseColor("#18ffff"));
        colorCodeArrayList.add(Color.parseColor("#00e5ff"));
        colorCodeArrayList.add(Color.parseColor("#00b8d4"));
        colorCodeArrayList.add(Color.parseColor("#e0f2f1"));
        colorCodeArrayList.add(Color.parseColor("#b2dfdb"));
        colorCodeArrayList.add(Color.parseColor("#80cbc4"));
        colorCodeArrayList.add(Color.parseColor("#4db6ac"));
        colorCodeArrayList.add(Color.parseColor("#26a69a"));
        colorCodeArrayList.add(Color.parseColor("#009688"));
        colorCodeArrayList.add(Color.parseColor("#00897b"));
        colorCodeArrayList.add(Color.parseColor("#00796b"));
        colorCodeArrayList.add(Color.parseColor("#00695c"));
        colorCodeArrayList.add(Color.parseColor("#004d40"));
        colorCodeArrayList.add(Color.parseColor("#a7ffeb"));
        colorCodeArrayList.add(Color.parseColor("#64ffda"));
        colorCodeArrayList.add(Color.parseColor("#1de9b6"));
        colorCodeArrayList.add(Color.parseColor("#00bfa5"));
        colorCodeArrayList.add(Color.parseColor("#e8f5e9"));
        colorCodeArrayList.add(Color.parseColor("#c8e6c9"));
        colorCodeArrayList.add(Color.parseColor("#a5d6a7"));
        colorCodeArrayList.add(Color.parseColor("#81c784"));
        colorCodeArrayList.add(Color.parseColor("#66bb6a"));
        colorCodeArrayList.add(Color.parseColor("#4caf50"));
        colorCodeArrayList.add(Color.parseColor("#43a047"));
        colorCodeArrayList.add(Color.parseColor("#388e3c"));
        colorCodeArrayList.add(Color.parseColor("#2e7d32"));
        colorCodeArrayList.add(Color.parseColor("#1b5e20"));
        colorCodeArrayList.add(Color.parseColor("#b9f6ca"));
        colorCodeArrayList.add(Color.parseColor("#69f0ae"));
        colorCodeArrayList.add(Color.parseColor("#00e676"));
        colorCodeArrayList.add(Color.parseColor("#00c853"));
        colorCodeArrayList.add(Color.parseColor("#f1f8e9"));
        colorCodeArrayList.add(Color.parseColor("#dcedc8"));
        colorCodeArrayList.add(Color.parseColor("#c5e1a5"));
        colorCodeArrayList.add(Color.parseColor("#aed581"));
        colorCodeArrayList.add(Color.parseColor("#9ccc65"));
        colorCodeArrayList.add(Color.parseColor("#8bc34a"));
        colorCodeArrayList.add(Color.parseColor("#7cb342"));
        colorCodeArrayList.add(Color.parseColor("#689f38"));
        colorCodeArrayList.add(Color.parseColor("#558b2f"));
        colorCodeArrayList.add(Color.parseColor("#33691e"));
        colorCodeArrayList.add(Color.parseColor("#ccff90"));
        colorCodeArrayList.add(Color.parseColor("#b2ff59"));
        colorCodeArrayList.add(Color.parseColor("#76ff03"));
        colorCodeArrayList.add(Color.parseColor("#64dd17"));
        colorCodeArrayList.add(Color.parseColor("#f9fbe7"));
        colorCodeArrayList.add(Color.parseColor("#f0f4c3"));
        colorCodeArrayList.add(Color.parseColor("#e6ee9c"));
        colorCodeArrayList.add(Color.parseColor("#dce775"));
        colorCodeArrayList.add(Color.parseColor("#d4e157"));
        colorCodeArrayList.add(Color.parseColor("#cddc39"));
        colorCodeArrayList.add(Color.parseColor("#c0ca33"));
        colorCodeArrayList.add(Color.parseColor("#afb42b"));
        colorCodeArrayList.add(Color.parseColor("#9e9d24"));
        colorCodeArrayList.add(Color.parseColor("#827717"));
        colorCodeArrayList.add(Color.parseColor("#f4ff81"));
        colorCodeArrayList.add(Color.parseColor("#eeff41"));
        colorCodeArrayList.add(Color.parseColor("#c6ff00"));
        colorCodeArrayList.add(Color.parseColor("#aeea00"));
        colorCodeArrayList.add(Color.parseColor("#fffde7"));
        colorCodeArrayList.add(Color.parseColor("#fff9c4"));
        colorCodeArrayList.add(Color.parseColor("#fff59d"));
        colorCodeArrayList.add(Color.parseColor("#fff176"));
        colorCodeArrayList.add(Color.parseColor("#ffee58"));
        colorCodeArrayList.add(Color.parseColor("#ffeb3b"));
        colorCodeArrayList.add(Color.parseColor("#fdd835"));
        colorCodeArrayList.add(Color.parseColor("#fbc02d"));
        colorCodeArrayList.add(Color.parseColor("#f9a825"));
        colorCodeArrayList.add(Color.parseColor("#f57f17"));
        colorCodeArrayList.add(Color.parseColor("#ffff8d"));
        colorCodeArrayList.add(Color.parseColor("#ffff00"));
        colorCodeArrayList.add(Color.parseColor("#ffea00"));
        colorCodeArrayList.add(Color.parseColor("#ffd600"));
        colorCodeArrayList.add(Color.parseColor("#fff8e1"));
        colorCodeArrayList.add(Color.parseColor("#ffecb3"));
        colorCodeArrayList.add(Color.parseColor("#ffe082"));
        colorCodeArrayList.add(Color.parseColor("#ffd54f"));
        colorCodeArrayList.add(Color.parseColor("#ffca28"));
        colorCodeArrayList.add(Color.parseColor("#ffc107"));
        colorCodeArrayList.add(Color.parseColor("#ffb300"));
        colorCodeArrayList.add(Color.parseColor("#ffa000"));
        colorCodeArrayList.add(Color.parseColor("#ff8f00"));
        colorCodeArrayList.add(Color.parseColor("#ff6f00"));
        colorCodeArrayList.add(Color.parseColor("#ffe57f"));
        colorCodeArrayList.add(Color.parseColor("#ffd740"));
        colorCodeArrayList.add(Color.parseColor("#ffc400"));
        colorCodeArrayList.add(Color.parseColor("#ffab00"));
        colorCodeArrayList.add(Color.parseColor("#fff3e0"));
        colorCodeArrayList.add(Color.parseColor("#ffe0b2"));
        colorCodeArrayList.add(Color.parseColor("#ffcc80"));
        colorCodeArrayList.add(Color.parseColor("#ffb74d"));
        colorCodeArrayList.add(Color.parseColor("#ffa726"));
        colorCodeArrayList.add(Color.parseColor("#ff9800"));
        colorCodeArrayList.add(Color.parseColor("#fb8c00"));
        colorCodeArrayList.add(Color.parseColor("#f57c00"));
        colorCodeArrayList.add(Color.parseColor("#ef6c00"));
        colorCodeArrayList.add(Color.parseColor("#e65100"));
        colorCodeArrayList.add(Color.parseColor("#ffd180"));
        colorCodeArrayList.add(Color.parseColor("#ffab40"));
        colorCodeArrayList.add(Color.parseColor("#ff9100"));
        colorCodeArrayList.add(Color.parseColor("#ff6d00"));
        colorCodeArrayList.add(Color.parseColor("#fbe9e7"));
        colorCodeArrayList.add(Color.parseColor("#ffccbc"));
        colorCodeArrayList.add(Color.parseColor("#ffab91"));
        colorCodeArrayList.add(Color.parseColor("#ff8a65"));
        colorCodeArrayList.add(Color.parseColor("#ff7043"));
        colorCodeArrayList.add(Color.parseColor("#ff5722"));
        colorCodeArrayList.add(Color.parseColor("#f4511e"));
        colorCodeArrayList.add(Color.parseColor("#e64a19"));
        colorCodeArrayList.add(Color.parseColor("#d84315"));
        colorCodeArrayList.add(Color.parseColor("#bf360c"));
        colorCodeArrayList.add(Color.parseColor("#ff9e80"));
        colorCodeArrayList.add(Color.parseColor("#ff6e40"));
        colorCodeArrayList.add(Color.parseColor("#ff3d00"));
        colorCodeArrayList.add(Color.parseColor("#dd2c00"));
        // The final three runs have ten shades each and no extra four, which is why the total
        // comes to 2 + 16 × 14 + 3 × 10 = 256.
        colorCodeArrayList.add(Color.parseColor("#efebe9"));
        colorCodeArrayList.add(Color.parseColor("#d7ccc8"));
        colorCodeArrayList.add(Color.parseColor("#bcaaa4"));
        colorCodeArrayList.add(Color.parseColor("#a1887f"));
        colorCodeArrayList.add(Color.parseColor("#8d6e63"));
        colorCodeArrayList.add(Color.parseColor("#795548"));
        colorCodeArrayList.add(Color.parseColor("#6d4c41"));
        colorCodeArrayList.add(Color.parseColor("#5d4037"));
        colorCodeArrayList.add(Color.parseColor("#4e342e"));
        colorCodeArrayList.add(Color.parseColor("#3e2723"));
        // Equal red, green and blue components make this run neutral greys, from near-white at
        // position 236 to near-black at 245.
        colorCodeArrayList.add(Color.parseColor("#fafafa"));
        colorCodeArrayList.add(Color.parseColor("#f5f5f5"));
        colorCodeArrayList.add(Color.parseColor("#eeeeee"));
        colorCodeArrayList.add(Color.parseColor("#e0e0e0"));
        colorCodeArrayList.add(Color.parseColor("#bdbdbd"));
        colorCodeArrayList.add(Color.parseColor("#9e9e9e"));
        colorCodeArrayList.add(Color.parseColor("#757575"));
        colorCodeArrayList.add(Color.parseColor("#616161"));
        colorCodeArrayList.add(Color.parseColor("#424242"));
        colorCodeArrayList.add(Color.parseColor("#212121"));
        colorCodeArrayList.add(Color.parseColor("#eceff1"));
        colorCodeArrayList.add(Color.parseColor("#cfd8dc"));
        colorCodeArrayList.add(Color.parseColor("#b0bec5"));
        colorCodeArrayList.add(Color.parseColor("#90a4ae"));
        colorCodeArrayList.add(Color.parseColor("#78909c"));
        colorCodeArrayList.add(Color.parseColor("#607d8b"));
        colorCodeArrayList.add(Color.parseColor("#546e7a"));
        colorCodeArrayList.add(Color.parseColor("#455a64"));
        colorCodeArrayList.add(Color.parseColor("#37474f"));
        colorCodeArrayList.add(Color.parseColor("#263238"));
        // Returns 256 colors at indices 0 to 255. A caller that picks a color by index must stay
        // below size(), and inserting a color in the middle moves every later index.
        return colorCodeArrayList;
    }

    /*
    *
    * -- Filters Array list --
    * data come in apply filters
    * */

    public static ArrayList<Filter> fetchFilters(){

        // Has one entry per filter choice, pairing a drawable resource id with a display label.
        // The 21 entries at positions 0 to 20 match the 21 cases that applyFilter handles.
        ArrayList<Filter> filterArrayList = new ArrayList<>();
        // Position 0 is labelled Original, and case 0 of applyFilter builds the base
        // GPUImageFilter, which renders the image unchanged.
        filterArrayList.add(new Filter(R.drawable.small_effect1,"Original"));
        filterArrayList.add(new Filter(R.drawable.small_effect2,"Forest"));
        filterArrayList.add(new Filter(R.drawable.small_effect3,"Tropic"));
        filterArrayList.add(new Filter(R.drawable.small_effect4,"Valencia"));
        filterArrayList.add(new Filter(R.drawable.small_effect5,"Nashville"));
        filterArrayList.add(new Filter(R.drawable.small_effect6,"B&W"));
        filterArrayList.add(new Filter(R.drawable.small_effect7,"Lomo"));
        filterArrayList.add(new Filter(R.drawable.small_effect8,"Autumn"));
        filterArrayList.add(new Filter(R.drawable.small_effect9,"Fresh"));
        filterArrayList.add(new Filter(R.drawable.small_effect10,"Elegance"));
        filterArrayList.add(new Filter(R.drawable.small_effect11,"Mellow"));
        // The label is display text only and applyFilter never reads it, so the effect an entry
        // gets is decided by its position alone. For example, the Time entry at position 11 gets
        // the lookup filter built from pf8.
        filterArrayList.add(new Filter(R.drawable.small_effect12,"Time"));
        filterArrayList.add(new Filter(R.drawable.small_effect13,"Earlybird"));
        filterArrayList.add(new Filter(R.drawable.small_effect14,"Dark"));
        filterArrayList.add(new Filter(R.drawable.small_effect15,"Retro"));
        filterArrayList.add(new Filter(R.drawable.small_effect16,"Twilight"));
        filterArrayList.add(new Filter(R.drawable.small_effect17,"Inkwell"));
        filterArrayList.add(new Filter(R.drawable.small_effect18,"Rise"));
        filterArrayList.add(new Filter(R.drawable.small_effect19,"Myth"));
        filterArrayList.add(new Filter(R.drawable.small_effect20,"Soft"));
        filterArrayList.add(new Filter(R.drawable.small_effect21,"Sweet"));

        // Reordering or inserting entries here changes which effect every later label is given,
        // unless the switch in applyFilter is changed to match.
        return filterArrayList;
    }

    /*
    * -- returns the GPUImage filter for the selected position
    * in the filter list, or null for an unknown position.
    *
    * */

    public static GPUImageFilter applyFilter(int selectedPosition, Activity activity){
        // The filter stays null when selectedPosition matches no case (for example -1 or 21), and
        // that null is returned as is, so callers must check the result before using it.
        GPUImageFilter filter = null;
        // Every case creates a new filter object, so two calls with the same position never share
        // an instance. Cases 1 to 7 use filter classes from the imported filters package, and
        // cases 8 to 20 all use a GPUImage lookup filter that differs only in the drawable it
        // reads.
        switch (selectedPosition){
            case 0:
               // The base GPUImageFilter draws the image unchanged, and this is the only case that
               // does not use the activity.
               filter = new GPUImageFilter();
                break;

            case 1:
                // Each of cases 1 to 7 passes the activity to the constructor of one class from
                // the imported filters package; what the class does with it is decided inside that
                // class.
                filter = new IF1977Filter(activity);
                break;

            case 2:
                filter = new IFBrannanFilter(activity);
                break;

            case 3:
                filter = new IFEarlybirdFilter(activity);
                break;

            case 4:
                filter = new IFInkwellFilter(activity);
                break;

            case 5:
                filter = new IFSierraFilter(activity);
                break;

            case 6:
                filter = new IFToasterFilter(activity);
                break;

            case 7:
                filter = new IFXprollFilter(activity);
                break;

            case 8:
                // The variable is typed as the base GPUImageFilter, so the cast is needed to reach
                // setBitmap. The lookup filter recolors each pixel by sampling the supplied bitmap
                // as a color lookup table. The bitmap is decoded from the app's resources through
                // the activity on every call, so each selection of cases 8 to 20 costs a full
                // image decode and needs a non-null activity.
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf2));
                break;

            // Works like case 8 with a different lookup drawable. The drawable numbers skip
            // values, so the drawable for each position must be read from its case rather than
            // worked out: position 9 uses pf3 and position 10 uses pf6.
            case 9:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf3));
                break;

            case 10:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf6));
                break;

            case 11:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf8));
                break;

            case 12:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf10));
                break;

            case 13:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf11));
                break;

            case 14:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf12));
                break;

            case 15:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf14));
                break;

            // The skipping continues: position 16 reads pf17, 17 reads pf18 and 18 reads pf24.
            case 16:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf17));
                break;

            case 17:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf18));
                break;

            case 18:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf24));
                break;

            case 19:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf28));
                break;

            // Case 20 is the last position and lines up with the 21st and final entry of
            // fetchFilters; any larger value matches no case and ends with the null result.
            case 20:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf32));
                break;

        }
        // Returns the filter built by the matching case, or the initial null when no case matched.
        return filter;
    }

    /*
     *
     * -- Fetching Mirror data --
     * ... run time
     * */
    public static ArrayList<Mirror> fetchMirrorData() {

        // Builds 17 entries named M-0 to M-16, each a new Mirror object.
        ArrayList<Mirror> mirrorArrayList = new ArrayList<>();
        // Each entry takes a name, a value that is 2 or 4, a value that is 0 or 1, an index equal
        // to the entry's own list position, and a drawable resource id mirrorN where N is the
        // index plus one. Here M-0 has index 0 and uses mirror1.
        mirrorArrayList.add(new Mirror("M-0", 2, 0, 0, R.drawable.mirror1));
        mirrorArrayList.add(new Mirror("M-1", 2, 0, 1, R.drawable.mirror2));
        mirrorArrayList.add(new Mirror("M-2", 2, 0, 2, R.drawable.mirror3));
        mirrorArrayList.add(new Mirror("M-3", 2, 1, 3, R.drawable.mirror4));
        mirrorArrayList.add(new Mirror("M-4", 2, 1, 4, R.drawable.mirror5));
        // This is the first entry whose second argument is 4. Every entry with 4 there (M-5 to M-8
        // and M-13 to M-16) also has 1 as the third argument, while the entries with 2 mix 0 and
        // 1.
        mirrorArrayList.add(new Mirror("M-5", 4, 1, 5, R.drawable.mirror6));
        mirrorArrayList.add(new Mirror("M-6", 4, 1, 6, R.drawable.mirror7));
        mirrorArrayList.add(new Mirror("M-7", 4, 1, 7, R.drawable.mirror8));
        mirrorArrayList.add(new Mirror("M-8", 4, 1, 8, R.drawable.mirror9));
        mirrorArrayList.add(new Mirror("M-9", 2, 0, 9, R.drawable.mirror10));
        mirrorArrayList.add(new Mirror("M-10", 2, 1, 10, R.drawable.mirror11));
        mirrorArrayList.add(new Mirror("M-11", 2, 0, 11, R.drawable.mirror12));
        mirrorArrayList.add(new Mirror("M-12", 2, 1, 12, R.drawable.mirror13));
        mirrorArrayList.add(new Mirror("M-13", 4, 1, 13, R.drawable.mirror14));
        mirrorArrayList.add(new Mirror("M-14", 4, 1, 14, R.drawable.mirror15));
        mirrorArrayList.add(new Mirror("M-15", 4, 1, 15, R.drawable.mirror16));
        mirrorArrayList.add(new Mirror("M-16", 4, 1, 16, R.drawable.mirror17));

        // Returns the list with each index value equal to its position. A new entry given the next
        // number (17) and a matching name keeps that rule holding.
        return mirrorArrayList;
    }


    /*
     *
     * -- Fetching 3D shapes data --
     * ... run time
     * */
    public static ArrayList<ThreeDEffect> fetch3dData() {

        // Builds 31 entries named 3D-1 to 3D-31. The name counts from 1 while the index argument
        // counts from 0, so 3D-5 carries index 4.
        ArrayList<ThreeDEffect> threeDEffectsArrayList = new ArrayList<>();
        // Each entry takes a name, an index equal to its list position, a value that is 2 or 4, a
        // shape drawable and a small_shape drawable. Consecutive pairs share a shape drawable
        // (positions 0 and 1 both use shape1), while every small_shape drawable is different, with
        // small_shapeN at position N minus one.
        threeDEffectsArrayList.add(new ThreeDEffect("3D-1", 0, 2, R.drawable.shape1,R.drawable.small_shape1));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-2", 1,  2, R.drawable.shape1,R.drawable.small_shape2));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-3", 2,  2, R.drawable.shape2,R.drawable.small_shape3));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-4", 3,  2, R.drawable.shape2,R.drawable.small_shape4));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-5", 4,  2, R.drawable.shape3,R.drawable.small_shape5));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-6", 5,  2, R.drawable.shape3,R.drawable.small_shape6));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-7", 6,  2, R.drawable.shape4,R.drawable.small_shape7));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-8", 7,  2, R.drawable.shape4,R.drawable.small_shape8));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-9", 8,  2, R.drawable.shape5,R.drawable.small_shape9));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-10", 9, 2, R.drawable.shape5,R.drawable.small_shape10));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-11", 10, 2, R.drawable.shape6,R.drawable.small_shape11));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-12", 11, 2, R.drawable.shape6,R.drawable.small_shape12));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-13", 12, 2, R.drawable.shape7,R.drawable.small_shape13));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-14", 13,  2, R.drawable.shape7,R.drawable.small_shape14));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-15", 14, 2, R.drawable.shape8,R.drawable.small_shape15));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-16", 15, 2, R.drawable.shape8,R.drawable.small_shape16));
        // Positions 16 to 19 (3D-17 to 3D-20) are the only entries with 4 as the third argument;
        // shape9 and shape10 each serve two of them.
        threeDEffectsArrayList.add(new ThreeDEffect("3D-17", 16, 4, R.drawable.shape9,R.drawable.small_shape17));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-18", 17, 4, R.drawable.shape9,R.drawable.small_shape18));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-19", 18, 4, R.drawable.shape10,R.drawable.small_shape19));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-20", 19, 4, R.drawable.shape10,R.drawable.small_shape20));
        // Only this entry at position 20 uses shape11, which breaks the pairing. From here on
        // shape12 covers positions 21 and 22, shape13 covers 23 and 24, and so on up to shape16 at
        // 29 and 30.
        threeDEffectsArrayList.add(new ThreeDEffect("3D-21", 20, 2, R.drawable.shape11,R.drawable.small_shape21));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-22", 21, 2, R.drawable.shape12,R.drawable.small_shape22));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-23", 22, 2, R.drawable.shape12,R.drawable.small_shape23));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-24", 23, 2, R.drawable.shape13,R.drawable.small_shape24));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-25", 24, 2, R.drawable.shape13,R.drawable.small_shape25));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-26", 25, 2, R.drawable.shape14,R.drawable.small_shape26));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-27", 26, 2, R.drawable.shape14,R.drawable.small_shape27));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-28", 27, 2, R.drawable.shape15,R.drawable.small_shape28));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-29", 28, 2, R.drawable.shape15,R.drawable.small_shape29));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-30", 29, 2, R.drawable.shape16,R.drawable.small_shape30));
        threeDEffectsArrayList.add(new ThreeDEffect("3D-31", 30, 2, R.drawable.shape16,R.drawable.small_shape31));

        // Returns 31 entries at positions 0 to 30, each with an index value equal to its position.
        return threeDEffectsArrayList;
    }

    /*
     *
     * -- Fetching Frame Data
     * ... run time
     * */
    public static ArrayList<Frame> fetchMirrorFrame() {

        // Builds 24 frame entries, each pairing a border drawable with a mirror_frame drawable.
        ArrayList<Frame> mirrorFrameArrayList = new ArrayList<>();
        // The two drawable numbers are offset by one: borderN pairs with mirror_frame_(N+1). So
        // position 0 uses border1 and mirror_frame_2, and the last position, 23, uses border24 and
        // mirror_frame_25.
        mirrorFrameArrayList.add(new Frame(R.drawable.border1, R.drawable.mirror_frame_2));
        mirrorFrameArrayList.add(new Frame(R.drawable.border2, R.drawable.mirror_frame_3));
        mirrorFrameArrayList.add(new Frame(R.drawable.border3, R.drawable.mirror_frame_4));
        mirrorFrameArrayList.add(new Frame(R.drawable.border4, R.drawable.mirror_frame_5));
        mirrorFrameArrayList.add(new Frame(R.drawable.border5, R.drawable.mirror_frame_6));
        mirrorFrameArrayList.add(new Frame(R.drawable.border6, R.drawable.mirror_frame_7));
        mirrorFrameArrayList.add(new Frame(R.drawable.border7, R.drawable.mirror_frame_8));
        mirrorFrameArrayList.add(new Frame(R.drawable.border8, R.drawable.mirror_frame_9));
        mirrorFrameArrayList.add(new Frame(R.drawable.border9, R.drawable.mirror_frame_10));
        mirrorFrameArrayList.add(new Frame(R.drawable.border10, R.drawable.mirror_frame_11));
        mirrorFrameArrayList.add(new Frame(R.drawable.border11, R.drawable.mirror_frame_12));
        mirrorFrameArrayList.add(new Frame(R.drawable.border12, R.drawable.mirror_frame_13));
        mirrorFrameArrayList.add(new Frame(R.drawable.border13, R.drawable.mirror_frame_14));
        mirrorFrameArrayList.add(new Frame(R.drawable.border14, R.drawable.mirror_frame_15));
        mirrorFrameArrayList.add(new Frame(R.drawable.border15, R.drawable.mirror_frame_16));
        mirrorFrameArrayList.add(new Frame(R.drawable.border16, R.drawable.mirror_frame_17));
        mirrorFrameArrayList.add(new Frame(R.drawable.border17, R.drawable.mirror_frame_18));
        mirrorFrameArrayList.add(new Frame(R.drawable.border18, R.drawable.mirror_frame_19));
        mirrorFrameArrayList.add(new Frame(R.drawable.border19, R.drawable.mirror_frame_20));
        mirrorFrameArrayList.add(new Frame(R.drawable.border20, R.drawable.mirror_frame_21));
        mirrorFrameArrayList.add(new Frame(R.drawable.border21, R.drawable.mirror_frame_22));
        mirrorFrameArrayList.add(new Frame(R.drawable.border22, R.drawable.mirror_frame_23));
        mirrorFrameArrayList.add(new Frame(R.drawable.border23, R.drawable.mirror_frame_24));
        mirrorFrameArrayList.add(new Frame(R.drawable.border24, R.drawable.mirror_frame_25));

        // Returns the 24 entries at positions 0 to 23 in border order. Unlike the Mirror and
        // ThreeDEffect entries, a Frame here is given no name or index, so it is told apart by its
        // position or by its two drawables.
        return mirrorFrameArrayList;
    }


}
