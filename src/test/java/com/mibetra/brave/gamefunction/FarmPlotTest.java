/*
 * Builds a farm reply byte by byte, sends it through PacketDispatcher and checks the plot states
 * that FarmScreen holds afterwards. The plot list has to exist before any reply arrives. So the
 * test installs a FarmScreen in GameFunction's static farm field and calls prepare, which gives
 * nine plots. The 50/2 reply then fills the first four, and two short replies change single plots
 * by slot index.
 */
package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.PacketDispatcher;
import com.galvoria.brave.net.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The farm's plot states as the server's farm replies set them and FarmScreen reads them. */
@RunWith(RobolectricTestRunner.class)
public class FarmPlotTest
{
  /**
   * Writes one 12-byte plot record in the order the 50/2 handler reads it: a zero byte, seed, grow
   * stage, a 4-byte seconds count, a zero int, then tree stage.
   */
  private static void plot(DataOutputStream out, int seed, int growStage, int seconds, int treeStage) throws Exception
  {
    out.writeByte(0);
    out.writeByte(seed);
    out.writeByte(growStage);
    out.writeInt(seconds);
    out.writeInt(0);
    out.writeByte(treeStage);
  }

  private static FarmPlot plotAt(int i)
  {
    return (FarmPlot)FarmScreen.getPlots().elementAt(i);
  }

  private static void reply(int subType, int slot) throws Exception
  {
    // Header bytes 50, subType, 0 pick the handler; the body is the plot's slot index followed by
    // a 1 byte.
    PacketDispatcher.dispatch(new Packet(new byte[] { 50, (byte)subType, 0 }, new byte[] { (byte)slot, 1 }));
  }

  @Test
  public void plotListAndRepliesGiveTheStatesTheScreenActsOn() throws Exception
  {
    LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
    FarmScreen farm = new FarmScreen();
    // The field is static, so it is set with a null owner, and setAccessible lets the test write
    // it whatever its access.
    Field field = GameFunction.class.getDeclaredField("farm");
    field.setAccessible(true);
    field.set(null, farm);
    farm.prepare();
    assertEquals(9, FarmScreen.getPlots().size());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // The leading count byte says how many plot records follow, here the four written below.
    out.writeByte(4);
    plot(out, -1, 1, 0, 0);    // closed field that can be opened
    plot(out, -1, 2, 0, 0);    // open and empty
    plot(out, 1, 2, 120, 3);   // exp tree, stage 3, two minutes to go
    plot(out, -1, 0, 0, 0);    // opened by VIP level only
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DataOutputStream bodyOut = new DataOutputStream(body);
    // The reply body is an int 0, then the byte length of the plot block, then the block itself.
    bodyOut.writeInt(0);
    bodyOut.writeInt(bytes.size());
    bodyOut.write(bytes.toByteArray());
    PacketDispatcher.dispatch(new Packet(new byte[] { 50, 2, 0 }, body.toByteArray()));

    assertTrue(plotAt(0).ready);
    assertTrue(plotAt(1).idle && !plotAt(1).ready && !plotAt(1).planted);
    FarmPlot tree = plotAt(2);
    assertTrue(tree.planted);
    assertEquals(1, tree.plantType);
    assertEquals(3, tree.stage);
    // The record's 120 seconds are held in milliseconds: 120 × 1000 = 120000.
    assertEquals(120000, tree.remainingTime);
    assertFalse(plotAt(3).ready || plotAt(3).idle || plotAt(3).planted);

    // Opening the closed field makes it plantable; paying for speed makes the tree ripe (time 0).
    reply(4, 0);
    assertTrue(plotAt(0).idle);
    assertFalse(plotAt(0).ready);
    reply(16, 2);
    assertEquals(0, tree.remainingTime);
    assertTrue(tree.planted);
  }
}
