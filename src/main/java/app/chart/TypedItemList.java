package app.chart;

import app.biff.util.CastUtil;
import java.util.ArrayList;

public class TypedItemList extends ArrayList {

    public TypedItem getTypedItem(int index) {
        return CastUtil.cast(super.get(index), TypedItem.class);
    }

    /**
     * Overridden so that indexed reads return TypedItem values via CastUtil.cast.
     */
    @Override
    public Object get(int index) {
        return getTypedItem(index);
    }
}
