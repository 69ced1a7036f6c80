package app.chart;

import app.biff.util.geom.Point;

import java.util.ArrayList;

/**
 * One sheet entry. An index of -1 means no index has been set. setRange assigns the index and the
 * range together.
 */
public class SheetItem {
    public void setRange(int index, Point range) {
        this.index = index;
        this.range = range;
    }

    /**
     * 判断是否有索引
     *
     * @return 是否有索引
     */
    public boolean hasIndex() {
        return index != -1;
    }

    public Cell getStyle() {
        return style;
    }

    /**
     * 获取 name 属性值
     *
     * @return name 属性值
     */
    public String getName() {
        return name;
    }

    /**
     * 获取 Items 属性值
     *
     * @return Items 属性值
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * 获取 Title 属性值
     *
     * @return Title 属性值
     */
    public String getTitle() {
        return title;
    }

    /**
     * 判断是否隐藏
     *
     * @return 是否隐藏
     */
    public boolean isHidden() {
        return hidden;
    }

    public String name;

    public String title;

    public ArrayList items;

    public Cell style;

    /**
     * hasIndex compares against this -1 marker. Any other value, including negatives, counts as
     * having an index.
     */
    public int index = -1;

    public Point range = new Point();

    public boolean hidden = false;

}
