/*
 * Data binding mapper for this module. It registers no layouts of its own, names the
 * binding-resource ids 0 to 22, and returns three dependency mappers from collectDependencies.
 * Both the layout table and the tag table are empty, so getLayoutId answers 0 and both
 * getDataBinder overloads answer null. Actual bindings are therefore left to the dependency
 * mappers.
 */
package kr.co.belrolor.bookple;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BPDataBinderMapper extends DataBinderMapper {
    /**
     * Would map a layout id to a positive value when that layout needs a tagged root view. Nothing
     * is ever put here, so get returns the default 0 for every id.
     */
    private static final SparseIntArray tagRequiredBrIds = new SparseIntArray(0);

    private static class LayoutIds {
        /**
         * Maps a layout tag to a layout id. The map is empty, so every lookup misses.
         */
        static final HashMap<String, Integer> layoutIdMap = new HashMap(0);

        LayoutIds() {
        }
    }

    private static class BrIds {
        /**
         * The index is the binding-resource id and the value is its property name. The capacity of
         * 23 matches entries 0 to 22.
         */
        static final SparseArray<String> brIdNameMap = new SparseArray(23);

        static {
            brIdNameMap.put(0, "_all");
            brIdNameMap.put(1, "album");
            brIdNameMap.put(2, "background");
            brIdNameMap.put(3, "buttonBackground");
            brIdNameMap.put(4, "buttonDrawableOnly");
            brIdNameMap.put(5, "buttonGravity");
            brIdNameMap.put(6, "buttonText");
            brIdNameMap.put(7, "buttonTextColor");
            brIdNameMap.put(8, "imageCountFormat");
            brIdNameMap.put(9, "isAlbumOpened");
            brIdNameMap.put(10, "isOpened");
            brIdNameMap.put(11, "isSelected");
            brIdNameMap.put(12, "items");
            brIdNameMap.put(13, "media");
            brIdNameMap.put(14, "mediaCountText");
            brIdNameMap.put(15, "selectType");
            brIdNameMap.put(16, "selectedAlbum");
            brIdNameMap.put(17, "selectedNumber");
            brIdNameMap.put(18, "showButton");
            brIdNameMap.put(19, "showZoom");
            brIdNameMap.put(20, "text");
            brIdNameMap.put(21, "textColor");
            brIdNameMap.put(22, "uri");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new gun0912.tedimagepicker.DataBinderMapperImpl());
        result.add(new kr.co.belrolor.bookple.BPMessageManager.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        // A hit is unboxed. A miss, which here is every tag, yields 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Unknown ids give null: 9 gives "isAlbumOpened", while 23 gives null.
        String tmpVal = BrIds.brIdNameMap.get(localId);
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With the empty table this check is true for every layoutId, so the method returns null
        // without reading the view.
        if (tagRequiredBrIds.get(layoutId) <= 0) {
            return null;
        }
        if (view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array is answered before views[0] is read.
        if (views == null || views.length == 0 || tagRequiredBrIds.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
