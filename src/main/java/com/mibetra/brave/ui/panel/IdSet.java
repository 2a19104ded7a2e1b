/*
 * Named wrapper around a Vector of ids; contains boxes the int and finds it with indexOf, which
 * compares using equals.
 */
package com.mibetra.brave.ui.panel;

import java.util.Vector;

public final class IdSet
{

    public Vector items;
    private String name;

    public IdSet(String s)
    {
        items = new Vector();
        name = s;
    }

    public final boolean contains(int i)
    {
        Integer integer = new Integer(i);
        return items.indexOf(integer) != -1;
    }
}
