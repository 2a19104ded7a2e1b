package com.mibetra.brave.gamefunction;

import com.galvoria.brave.GameView;
import com.galvoria.brave.handler.SceneHelper;

/**
 * One entry of the server-sent function catalogue (GameFunction.loadFunctionItems reads its record
 * in field order). An entry either opens a form page (pageName/pageTitle) or switches to the
 * function targetFunction; group says which home slot or menu bar lists it.
 */
public class FunctionItem
{
  public int id;
  public String name = "";
  public String desc = "";
  /** Form and script names of a page entry; empty for a function entry. */
  public String pageName = "";
  public String pageTitle = "";
  /** Icon image name and pressed icon image name. */
  public String icon = "";
  public String tip = "";
  /** Function id that the entry switches to. */
  public int targetFunction;
  public int value;
  public int group;
  /** 0: the entry opens its page; otherwise it switches to targetFunction. */
  public int state;
  public String remark = "";

  public String getIconName()
  {
    return icon;
  }

  /** Opens the entry: an unopened one only shows its unlock message. */
  public void open()
  {
    if (!GameFunction.isFunctionOpened(id))
    {
      GameView.addItemMessage(this);
      return;
    }
    if (state != 0)
    {
      GameFunction.switchToFunction(targetFunction);
    }
    else if (pageName.length() > 0 && pageTitle.length() > 0)
    {
      SceneHelper.getScene().openPage(pageName, pageTitle, true);
      GameFunction.showBottomNav();
    }
  }
}
