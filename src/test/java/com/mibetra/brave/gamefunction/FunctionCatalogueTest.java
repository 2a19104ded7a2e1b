package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.player.LocalPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The function catalogue as GameFunction.loadFunctionItems reads it and the home screen lists it. */
@RunWith(RobolectricTestRunner.class)
public class FunctionCatalogueTest
{
  /** One record in wire order: id, name, desc, form, form param, icon, tip, link, value, group, state, remark. */
  private static byte[] record(int id, String form, String param, int link, int group, int state) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(id);
    out.writeUTF("n" + id);
    out.writeUTF("d" + id);
    out.writeUTF(form);
    out.writeUTF(param);
    out.writeUTF("icon" + id);
    out.writeUTF("iconp" + id);
    out.writeInt(link);
    out.writeInt(0);
    out.writeByte(group);
    out.writeByte(state);
    out.writeUTF("");
    return bytes.toByteArray();
  }

  private static byte[] catalogue(byte[]... records) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(records.length);
    for (byte[] r : records)
    {
      out.writeInt(r.length);
      out.write(r);
    }
    return bytes.toByteArray();
  }

  @Test
  public void recordsFillTheHomeSlotsByGroupAndOpenIds() throws IOException
  {
    byte[] shortRecord = new byte[] { 40 };
    GameFunction.loadFunctionItems(catalogue(
        record(6, "", "", 6, 2, 1),
        record(7, "", "", 7, 4, 1),
        record(30, "frmFateBag", "ui_fatebag", -1, 2, 0),
        record(31, "frmTaskUI", "ui_task", -1, 1, 0),
        shortRecord), new byte[] { 6, 30 });

    // Slot 0 lists group 2 in catalogue order; the other groups go to their own slots.
    List slot0 = GameFunction.getGameFunctionItems(2);
    assertEquals(2, slot0.size());
    FunctionItem stage = (FunctionItem)slot0.get(0);
    FunctionItem fateBag = (FunctionItem)slot0.get(1);
    assertEquals(6, stage.id);
    assertEquals(30, fateBag.id);
    assertEquals(1, GameFunction.getGameFunctionItems(4).size());
    assertEquals(0, GameFunction.getGameFunctionItems(5).size());

    // A function entry switches to its link; a page entry carries its form and script names.
    assertEquals(6, stage.targetFunction);
    assertTrue(stage.state != 0);
    assertEquals("frmFateBag", fateBag.pageName);
    assertEquals("ui_fatebag", fateBag.pageTitle);
    assertEquals(0, fateBag.state);
    assertEquals("icon30", fateBag.getIconName());
    assertEquals("iconp30", fateBag.tip);
    assertSame(stage, GameFunction.getGameFunctionByLinkId(6));
    assertTrue(LocalPlayer.fateBagEnabled);

    // Opened ids come from the open data; a cut-off record is still listed with what it holds.
    assertTrue(GameFunction.isFunctionOpened(6));
    assertTrue(GameFunction.isFunctionOpened(30));
    assertFalse(GameFunction.isFunctionOpened(7));
    assertEquals(5, GameFunction.getGameFunctionItems().size());
    assertEquals(40, GameFunction.getGameFunction(40).id);
  }
}
