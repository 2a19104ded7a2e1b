/*
 * Data source for the recruit screen's ListPanel. It reads the owner's candidates Vector live, so
 * the list shows additions and removals whenever the owner calls listView.update(). Items carry no
 * title, text, icon, font or arguments; the panel gets only the RecruitInfo objects through
 * getItem.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.ListDataSource;
import com.galvoria.brave.graphics.BitmapFont;

final class RecruitListAdapter extends ListDataSource
{

    final RecruitFunction owner;

    RecruitListAdapter(RecruitFunction recruitFunction)
    {
        owner = recruitFunction;
    }

    @Override
    public final int getItemWidth()
    {
        // Matches the 434-pixel width of the list bounds set in RecruitFunction.init.
        return 434;
    }

    @Override
    public final String getTitle(int i)
    {
        return null;
    }

    @Override
    public final int getCount()
    {
        return owner.candidates.size();
    }

    @Override
    public final int getIconId(int i)
    {
        return 0;
    }

    @Override
    public final String getSubtitle(int i)
    {
        return null;
    }

    @Override
    public final String getDescription(int i)
    {
        return null;
    }

    @Override
    public final String getHint(int i)
    {
        return null;
    }

    @Override
    public final Object[] getArgs(int i)
    {
        return null;
    }

    @Override
    public final String getLabel(int i)
    {
        return null;
    }

    @Override
    public final String getTip(int i)
    {
        return null;
    }

    @Override
    public final BitmapFont getFont(int i)
    {
        return null;
    }

    @Override
    public final Object[] getFormatArgs(int i)
    {
        return null;
    }

    @Override
    public final Object getItem(int i)
    {
        // Uses Vector.get, which throws for any i outside 0 to getCount() - 1.
        return owner.candidates.get(i);
    }
}
