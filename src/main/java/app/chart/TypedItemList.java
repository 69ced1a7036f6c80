package app.chart;

import app.biff.util.ObjectCaster;
import java.util.ArrayList;

public class TypedItemList extends ArrayList {

    public TypedItem getTypedItem(int index) {
        return ObjectCaster.cast(super.get(index), TypedItem.class);
    }

    /**
     * Overridden so that indexed reads return TypedItem values via ObjectCaster.cast.
     */
    @Override
    public Object get(int index) {
        return getTypedItem(index);
    }
}
