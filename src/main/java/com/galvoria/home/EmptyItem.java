package com.galvoria.home;

/** A blank row of a reward list: ListPanel draws only the row background for it. */
public final class EmptyItem
{
}
