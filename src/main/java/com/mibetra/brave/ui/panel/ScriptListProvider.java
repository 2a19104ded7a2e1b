/*
 * Supplies list rows by calling functions in a script FileStore: each getter builds the name
 * "export_provider_" plus its own method name plus suffix, calls it with the row index, and for
 * non-numeric values passes the returned int to script.getObject. Until script is set, each getter
 * returns an empty value: 0 for counts, "" for strings and null for images and data. Setting
 * suffix switches the whole provider to another set of functions, for example "_2" makes getTitle
 * call export_provider_getTitle_2.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.script.FileStore;

public final class ScriptListProvider extends ListDataSource
{
    /**
     * Appended to every function name; empty by default, so the plain export_provider_ names are
     * used.
     */
    String suffix;
    /**
     * Package-visible and null after construction; it must be assigned before the getters return
     * script data.
     */
    FileStore script;

    public ScriptListProvider()
    {
        suffix = "";
        script = null;
    }

    @Override
    public final int getColumnCount()
    {
        // The second argument to call matches the length of the array passed: 0 here, 1 for the
        // per-row getters.
        if(script != null)
            return script.call("export_provider_getColumnCount" + suffix, 0, new Object[0]);
        else
            return 0;
    }

    @Override
    public final int getTitleColor(int i)
    {
        int color = 0xffffff;
        // Only this getter checks findFunction first, so a script without the color function still
        // yields white 0xffffff; the others call unconditionally.
        if(script != null && script.findFunction("export_provider_getTitleColor" + suffix) != -1)
            color = script.call("export_provider_getTitleColor" + suffix, 1, new Object[] {
                new Integer(i)
            });
        return color;
    }

    @Override
    public final String getTitle(int i)
    {
        String s;
        if(script == null)
        {
            s = "";
        } else
        {
            // The int returned by call is passed to getObject; a result that is not a String
            // becomes null, unlike the "" returned when there is no script.
            Object obj = script.getObject(script.call("export_provider_getTitle" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            s = (obj instanceof String) ? (String)obj : null;
        }
        return s;
    }

    @Override
    public final String getSubTitle2(int i)
    {
        String s;
        if(script == null)
        {
            s = "";
        } else
        {
            Object obj = script.getObject(script.call("export_provider_getSubTitle2" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            s = (obj instanceof String) ? (String)obj : null;
        }
        return s;
    }

    @Override
    public final String getSubTitle1(int i)
    {
        String s;
        if(script == null)
        {
            s = "";
        } else
        {
            Object obj = script.getObject(script.call("export_provider_getSubTitle1" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            s = (obj instanceof String) ? (String)obj : null;
        }
        return s;
    }

    @Override
    public final Object[] getRankImage(int i)
    {
        // The result is cast straight to Object[] with no instanceof check, unlike the string and
        // image getters.
        if(script == null)
            return null;
        else
            return (Object[])script.getObject(script.call("export_provider_getRankImage" + suffix, 1, new Object[] {
                new Integer(i)
            }));
    }

    @Override
    public final String getPlayerName(int i)
    {
        String s;
        if(script == null)
        {
            s = "";
        } else
        {
            Object obj = script.getObject(script.call("export_provider_getPlayerName" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            s = (obj instanceof String) ? (String)obj : null;
        }
        return s;
    }

    @Override
    public final int getImageColumnWidth()
    {
        if(script != null)
            return script.call("export_provider_getImageColumnWidth" + suffix, 0, new Object[0]);
        else
            return 0;
    }

    @Override
    public final String getValue(int i)
    {
        String s;
        if(script == null)
        {
            s = "";
        } else
        {
            Object obj = script.getObject(script.call("export_provider_getValue" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            s = (obj instanceof String) ? (String)obj : null;
        }
        return s;
    }

    @Override
    public final String getPlayerLevel(int i)
    {
        String s;
        if(script == null)
        {
            s = "";
        } else
        {
            Object obj = script.getObject(script.call("export_provider_getPlayerLevel" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            s = (obj instanceof String) ? (String)obj : null;
        }
        return s;
    }

    @Override
    public final BitmapFont getImage(int i)
    {
        if(script == null)
        {
            return null;
        } else
        {
            Object obj = script.getObject(script.call("export_provider_getImage" + suffix, 1, new Object[] {
                new Integer(i)
            }));
            return (obj instanceof BitmapFont) ? (BitmapFont)obj : null;
        }
    }

    @Override
    public final Object[] getFrontImage(int i)
    {
        if(script == null)
            return null;
        else
            return (Object[])script.getObject(script.call("export_provider_getFrontImage" + suffix, 1, new Object[] {
                new Integer(i)
            }));
    }

    @Override
    public final Object getData(int i)
    {
        // Returns whatever object the script's getData yields, uncast, for callers to interpret.
        if(script == null)
            return null;
        else
            return script.getObject(script.call("export_provider_getData" + suffix, 1, new Object[] {
                new Integer(i)
            }));
    }
}
