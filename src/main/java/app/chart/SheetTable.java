package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.ArrayList;

/**
 * 单元格引用集合，负责区域修改、平移、工作表排序重排等。
 */
public class SheetTable extends ItemList11
{
    /**
     * 将单元格引用加入集合。若已存在同一值的单元格引用，则直接返回其索引。
     * 
     * @param sheetIndex int 工作表索引
     * @param row int 起始值
     * @param col int 结束值
     * @return int 集合中单元格引用索引
     */
    public int indexOfOrAdd(int sheetIndex, int row, int col)
    {
        // Fields are compared unmasked here, while the new entry below is stored masked to 16
        // bits.
        for (int index = 0; index < this.getCount(); index++)
        {
            // 获取第 index 个单元格引用
            CellRef cell = (CellRef)this.items.get(index);

            // 判断是否与参数中指定的单元格引用相同
            if (cell.sheet == sheetIndex && cell.start == row && cell.end == col)
            {
                return index;
            }
        }

        // 不存在相同的单元格引用，将其加入集合
        CellRef cell = new CellRef(sheetIndex & 0xFFFF, row & 0xFFFF, col & 0xFFFF);
        // The result of addAndIndex is ignored; the new entry is always last, so size() - 1 is its
        // index.
        ListUtils.addAndIndex(this.items, cell);
        // 返回刚加入的单元格引用索引
        return (this.items.size() - 1);
    }

    /**
     * 查找或新建单个单元格 range；addIfMissing=true 时会在末尾追加。
     */
    public int indexOfTriple(int workbookIndex, int row, int col, boolean addIfMissing)
    {
        // 遍历当前集合，尝试精确匹配三元组
        for (int index = 0; index < this.getCount(); index++)
        {
            // 取出当前元素
            CellRef cell = (CellRef)this.items.get(index);
            // 工作簿索引与两个坐标都匹配时直接返回
            if (((cell.sheet & 0xFFFF) == workbookIndex) && (row == (cell.start & 0xFFFF)) && (col == (cell.end & 0xFFFF)))
            {
                return index;
            }
        }

        // With addIfMissing false, a miss returns -1 and the collection is left unchanged.
        if (addIfMissing)
        {
            // 构造新单元格引用，并追加到集合末尾
            CellRef cell = new CellRef(workbookIndex, row, col);
            ListUtils.addAndIndex(this.items, cell);
            // 返回新追加元素的索引
            return (this.getCount() - 1);
        }

        // 需要命中已有项且不允许新增时返回 -1
        return -1;
    }

    /**
     * 查找或新建“整行”range，用占位 (65535,65535) 表示。
     */
    public int indexOfRowRange(int workbookIndex, boolean addIfMissing)
    {
        // 从尾部开始向前扫描，优先命中最近一次插入的整行 range
        for (int index = (this.getCount() - 1); index > -1; index--)
        {
            // The scan runs backwards, so if several row placeholders exist for the same index,
            // the last one added wins.
            CellRef cell = (CellRef)this.items.get(index);

            if (((cell.sheet & 0xFFFF) == workbookIndex) && ((cell.start & 0xFFFF) == 65535) && ((cell.end & 0xFFFF) == 65535))
            {
                // 命中后直接返回索引
                return index;
            }
        }

        if (addIfMissing)
        {
            CellRef cell = new CellRef(workbookIndex, 65535, 65535);
            // The index comes from addAndIndex itself rather than from getCount() - 1.
            return ListUtils.addAndIndex(this.items, cell);
        }

        // 调用方允许返回未命中结果时返回 -1
        return -1;
    }

    /**
     * 查找 range 的索引（按对象引用匹配）。
     */
    public int indexOfEntry(CellRef entry)
    {
        // 逆序遍历，优先命中尾部最后加入的对象
        for (int index = (this.items.size() - 1); index > -1; index--)
        {
            // Identity comparison: an equal but distinct CellRef is not found.
            if (entry == this.items.get(index))
            {
                return index;
            }
        }

        // 按对象引用未命中则返回 -1
        return -1;
    }

    /**
     * 判断指定索引处的引用：
     * <ul>
     * <li>不属于给定工作簿时返回 -1</li>
     * <li>起止值相同时返回该值</li>
     * <li>其他返回 -1</li>
     * </ul>
     */
    public int indexOfMatchingCell(Workbook4 workbook, int index)
    {
        // 读取指定索引处的引用
        CellRef cell = getRange(index);

        // 仅接受同一工作簿内的引用
        if (workbook.getIndex() != (cell.sheet & 0xFFFF))
        {
            // The index must be within the list: getRange returns null past the end, and the field
            // read above then throws.
            return -1;
        }

        // 起止相同才视为匹配
        return (cell.start == cell.end) ? cell.start : -1;
    }

    /**
     * 重新排列 range，使同一 sheet 的 range 在列表中连续。
     */
    public void groupBySheet(int workbookIndex)
    {
        // 待移动到目标位置的下一个槽位
        int cursor = 0;

        // 遍历所有 range，把属于指定工作簿的项整理为连续块
        for (int index = 0; index < this.getCount(); index++)
        {
            // cursor marks the end of the contiguous block built so far, starting at position 0.
            // Entries move only when index - cursor is above 0. Removing then inserting at cursor
            // shifts the entries between them one place right.
            CellRef cell = (CellRef)this.items.get(index);

            // 跳过不属于当前工作簿的 range
            if ((cell.sheet & 0xFFFF) != workbookIndex)
            {
                continue;
            }

            // 当前项不在插入位时才移动
            if ((index - cursor) > 0)
            {
                // 删除旧位置
                this.items.remove(index);
                // 将其插入到连续块的下一个空位
                this.items.add(cursor, cell);
            }

            // 下一个插入位向后顺延
            cursor++;
        }
    }

    /**
     * 移除指定位置后调整引用的起止值。
     * 
     * @param startRow 被移除的位置
     * @param sheetIndex 工作表索引
     */
    public void shiftAfterDelete(int startRow, int sheetIndex)
    {
        // 本方法直接在集合内原地修正范围边界
        for (int index = 0; index < this.getCount(); index++)
        {
            CellRef cell = (CellRef)this.items.get(index);

            // Range bounds and startRow are all compared as unsigned 16-bit values.
            if ((cell.sheet & 0xFFFF) == sheetIndex)
            {
                // 被移除的位置在范围内时，需要缩短范围跨度
                if (((startRow & 0xFFFF) >= (cell.start & 0xFFFF)) && ((startRow & 0xFFFF) <= (cell.end & 0xFFFF)))
                {
                    // A single-position range that contains the deleted position becomes the 65535
                    // row placeholder. It is not removed, so indices held by callers stay valid.
                    if (cell.start == cell.end)
                    {
                        cell.start = 65535;
                        cell.end = 65535;
                    }
                    else
                    {
                        // Only end shrinks, so a range 3..7 losing position 5 becomes 3..6.
                        cell.end -= 1;
                    }
                }
                else if (((startRow & 0xFFFF) < (cell.start & 0xFFFF)) && ((startRow & 0xFFFF) < (cell.end & 0xFFFF)) && ((cell.start & 0xFFFF) < 65534) && ((cell.end & 0xFFFF) < 65534))
                {
                    // 被移除的位置位于 range 之前时，整段向前平移
                    cell.start -= 1;
                    // Placeholders (65534, 65535) never pass the guard above, so they are never
                    // shifted. A range 4..6 after deleting position 2 becomes 3..5.
                    cell.end -= 1;
                }
            }
        }
    }

    /**
     * 将当前集合中的所有值逐项追加到 ArrayList。
     * 
     * @param values 输出集合
     */
    public void collectValues(ArrayList values)
    {
        // 每个引用按三个数值一组写出：工作表索引、起始值、结束值
        for (int index = 0; index < this.getCount(); index++)
        {
            // The raw fields are written, not masked to 16 bits, so callers read them back in
            // groups of three.
            CellRef ref = (CellRef)this.items.get(index);

            ListUtils.addAndIndex(values, Integer.valueOf(ref.sheet));
            ListUtils.addAndIndex(values, Integer.valueOf(ref.start));
            ListUtils.addAndIndex(values, Integer.valueOf(ref.end));
        }
    }

    /**
     * 判断指定索引的 range 是否只指向给定工作表。
     * 
     * @param index 索引
     * @param sheet Worksheet
     * @return boolean 满足条件时为 true，否则为 false
     */
    public boolean isCellOf(int index, Worksheet sheet)
    {
        CellRef cell = getRange(index);

        // The sheet field is matched against the workbook's index and start against the
        // worksheet's index. Only single-position entries (start == end) qualify.
        return ((cell != null) && ((cell.sheet & 0xFFFF) == sheet.getWorkbook().getIndex()) && ((cell.start & 0xFFFF) == sheet.getIndex()) && (cell.start == cell.end));
    }

    /**
     * 判断给定 range 对应的引用是否允许编辑。
     * 
     * @param index int
     * @param workbook Workbook4
     * @return boolean
     */
    public boolean isEditable(int index, Workbook4 workbook)
    {
        // 当前 range 所属的工作表索引
        int sheetIndex = getRange(index).sheet & 0xFFFF;

        // 读取该工作表的描述记录
        RecordReader3 record = workbook.getSheetRecords().getRecord(sheetIndex);

        // A read-only record makes the entry not editable, whatever its type.
        if (record.isReadOnly())
        {
            return false;
        }

        // The name check applies only to records of type 2. Other types are editable unless
        // read-only.
        if (record.getType() == 2)
        {
            // 类型为 2 时，名称校验不通过则视为不可编辑
            if (!IdentifierCheck.isValid(record.getName()))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 查找或新建 range 记录。
     * 
     * @param sheetIndex int
     * @param row int
     * @return int
     */
    public int findOrAddCell(int sheetIndex, int row)
    {
        // -1 maps to the row placeholder, which is created if missing. For any other row nothing
        // is ever added.
        if (row == -1)
        {
            // 仅给工作表索引时定位整行占位 range
            return indexOfRowRange(sheetIndex, true);
        }
        else
        {
            for (int index = 0; index < this.getCount(); index++)
            {
                // 以“同一工作表 + 起止值均为 row”来匹配
                CellRef cell = (CellRef)this.items.get(index);

                if ((cell.sheet & 0xFFFF) == sheetIndex)
                {
                    if ((row == (cell.start & 0xFFFF)) && (row == (cell.end & 0xFFFF)))
                    {
                        return index;
                    }
                }
            }

            // 集合中不存在所要求的引用
            return -1;
        }
    }

    /**
     * 添加任意起止范围的引用。
     * 
     * @param sheetIndex int
     * @param startRow int
     * @param endRow int
     * @return int
     */
    public int addRange(int sheetIndex, int startRow, int endRow)
    {
        // No duplicate check: the same range can be added more than once.
        CellRef cell = new CellRef(sheetIndex, startRow, endRow);
        ListUtils.addAndIndex(this.items, cell);
        // 返回刚加入的单元格引用索引
        return (this.getCount() - 1);
    }

    /**
     * 查找或新建“整页”range，用占位 (65534,65534) 表示。
     */
    public int indexOfSpanRange(int workbookIndex, boolean addIfMissing)
    {
        // 整页引用使用 (65534,65534) 占位
        for (int index = (this.getCount() - 1); index > -1; index--)
        {
            CellRef cell = (CellRef)this.items.get(index);

            if (((cell.sheet & 0xFFFF) == workbookIndex) && ((cell.start & 0xFFFF) == 65534) && ((cell.end & 0xFFFF) == 65534))
            {
                return index;
            }
        }

        if (addIfMissing)
        {
            CellRef cell = new CellRef(workbookIndex, 65534, 65534);
            return ListUtils.addAndIndex(this.items, cell);
        }

        return -1;
    }

    /**
     * 获取指定索引的单元格引用对象。
     * 
     * @param index int
     * @return CellRef，索引越界时为 null
     */
    public CellRef getRange(int index)
    {
        // Only the upper bound is checked; a negative index throws from the list.
        if (index >= items.size())
        {
            return null;
        }

        CellRef ref = (CellRef)items.get(index);

        return ref;
    }

    /**
     * 查找与指定 (sheet,row,col) 完全匹配的 range，若不存在返回 -1
     */
    /** The index of the reference to one sheet of a book, added when missing. */
    public int lookup(int bookIndex, int sheet)
    {
        return indexOfOrAdd(bookIndex, sheet, sheet);
    }

    public int indexOfExact(int sheetIndex, int row, int col, boolean addIfMissing)
    {
        return indexOfTriple(sheetIndex, row, col, addIfMissing);
    }

    public int indexOfExact(int sheetIndex, int row, int col)
    {
        for (int index = 0; index < getCount(); index++)
        {
            CellRef cell = (CellRef)items.get(index);

            if ((cell.sheet & 0xFFFF) == sheetIndex)
            {
                if (row == (cell.start & 0xFFFF))
                {
                    if (col == (cell.end & 0xFFFF))
                    {
                        return index;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * 返回起止值均为 row 的全部引用索引。没有匹配项时，若 row 为 65535 则新增该引用并返回其索引，
     * 否则返回一个元素为 -1 的数组。
     * 
     * @param sheetIndex int
     * @param row int，-1 视为 65535
     * @return int[]
     */
    public int[] indexesOf(int sheetIndex, int row)
    {
        // -1 and 65535 both mean the row placeholder. Only that value is added on a miss, so the
        // array is never empty.
        if (row == -1)
        {
            // 占位 65535 表示整行 range，因此这里把 -1 统一归一化
            row = 65535;
        }

        int index = -1;
        ArrayList entries = new ArrayList();

        for (int cellIndex = 0; cellIndex < getCount(); cellIndex++)
        {
            CellRef cell = (CellRef)items.get(cellIndex);

            if ((cell.sheet & 0xFFFF) == sheetIndex)
            {
                if (row == (cell.start & 0xFFFF))
                {
                    if (row == (cell.end & 0xFFFF))
                    {
                        ListUtils.addAndIndex(entries, Integer.valueOf(cellIndex));
                    }
                }
            }
        }

        if (entries.size() == 0)
        {
            if (row == 65535)
            {
                CellRef cell = new CellRef(sheetIndex & 0xFFFF, row & 0xFFFF, row & 0xFFFF);
                index = ListUtils.addAndIndex(items, cell);
            }
            else
            {
                // A miss for any other row gives { -1 }, not an empty array.
                return new int[] { -1 };
            }
        }
        else
        {
            // 按集合中的顺序返回所有匹配项
            int[] indexes = new int[entries.size()];

            for (int i = 0; i < indexes.length; i++)
            {
                indexes[i] = ((Integer)entries.get(i)).intValue();
            }

            return indexes;
        }

        return new int[] { index };
    }

    /**
     * 返回指定 range 中的工作表索引。
     * 
     * @param index int
     * @return int
     */
    public int getSheet(int index)
    {
        CellRef cell = getRange(index);
        // The raw sheet field is returned unmasked; -1 means the index is past the end.
        return ((cell != null) ? cell.sheet : -1);
    }

    /**
     * 当指定 range 属于给定工作表时返回其起始值，否则返回 -1。
     * 
     * @param index int
     * @param sheetIndex int
     * @return int
     */
    public int getStartForSheet(int index, int sheetIndex)
    {
        CellRef cell = getRange(index);
        return ((cell != null) && ((cell.sheet & 0xFFFF) == sheetIndex)) ? cell.start : -1;
    }

    /**
     * 返回指定 range 的起始值。
     * 
     * @param index int
     * @return int
     */
    public int getStart(int index)
    {
        // Past the end, getRange returns null and this read throws.
        return getRange(index).start;
    }

    /**
     * 返回指定索引的引用单元格对象。
     */
    @Override
    public Object get(int index)
    {
        return getRange(index);
    }

    /** The reference at index (getRange). */
    public CellRef itemAt(int index)
    {
        return getRange(index);
    }

    /** The reference to the sheets first..last of a book (indexOfOrAdd), added when missing. */
    public int lookup(int bookIndex, int firstSheet, int lastSheet)
    {
        return indexOfOrAdd(bookIndex, firstSheet, lastSheet);
    }

    /** lookup, as the book list names it for a book it has just found or made. */
    public int resolve(int bookIndex, int firstSheet, int lastSheet)
    {
        return indexOfOrAdd(bookIndex, firstSheet, lastSheet);
    }

    /** lookup, as CodeBlock names it. */
    public int getReferenceIndex(int bookIndex, int firstSheet, int lastSheet)
    {
        return indexOfOrAdd(bookIndex, firstSheet, lastSheet);
    }

    /** Adds the reference to the sheets first..last of a new book; returns its index. */
    public int append(int bookIndex, int firstSheet, int lastSheet)
    {
        return ListUtils.addAndIndex(items, new CellRef(bookIndex, firstSheet, lastSheet));
    }

    /** The book index of the reference at index (getSheet). */
    public int getSheetIndex(int index)
    {
        return getSheet(index);
    }
}
