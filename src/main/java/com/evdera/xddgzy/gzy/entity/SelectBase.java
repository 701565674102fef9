/*
 * Base for dropdown choice items: subclasses supply a label through toString and an ID through
 * getId, and the static helpers turn a list of them into a label array or find an item by label or
 * by ID.
 */
package com.evdera.xddgzy.gzy.entity;

import java.util.ArrayList;

/**
 * 选择项的基类
 */
public abstract class SelectBase
{
    /**
     * 把当前数据集合转化成String[]。
     * @param data 当前数据集合
     * @return 返回String[]
     */
    public static String[] getArrayData(ArrayList<? extends SelectBase> data)
    {
        String[] datanew = null;
        // A null or empty list yields null, not an empty array, so callers must handle null.
        if (data != null && data.size() != 0)
        {
            datanew = new String[data.size()];
            for (int i = 0; i < data.size(); i++)
            {
                datanew[i] = data.get(i).toString();
            }
        }
        return datanew;
    }
    /**
     * 根据当前名称获取选项Item。
     * @param data 当前Item集合
     * @param name 当前名称
     * @return 返回选项Item。
     */
    public static SelectBase getSearchItemByName(ArrayList<? extends SelectBase> data, String name)
    {
        if (data != null && data.size() != 0)
        {
            for (SelectBase item : data)
            {
                // Items are matched by their toString label and the first match wins; a null name
                // never matches, because equals(null) is false.
                if (item.toString().equals(name))
                {
                    return item;
                }
            }
        }
        return null;
    }
    /**
     * 根据当前ID获取到选项Item在当前数据集合中的索引，如果集合中不存在则返回-1，否则返回索引数值。
     * @param data 当前Item集合
     * @param id 当前ID
     * @return 选项Item在当前数据集合中的索引
     */
    public static int getSelectItemIndexById(ArrayList<? extends SelectBase> data, String id)
    {
        int indexid = -1;
        if (data != null && data.size() != 0)
        {
            // The loop stops at the first item whose ID equals id; the -1 default covers a null
            // list, an empty list and no match.
            for (SelectBase item : data)
            {
                if (item.getId().equals(id))
                {
                    indexid = data.indexOf(item);
                    break;
                }
            }
        }
        return indexid;
    }

    /**
     * 获取当前选项的ID值
     * @return String 返回ID值
     */
    public abstract String getId();
}
