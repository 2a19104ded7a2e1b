/*
 * Runs the companion recruit screen. prepare() clears the candidates and sends command 48/12.
 * addRecruit merges each incoming recruit into GameState.allRecruits, and refresh() then builds
 * the sorted candidates Vector and sets prepared. init() loads images and builds the panels. Each
 * cycle() renders the selected candidate's portrait and info card if they are missing, then
 * advances one timed animation: flash, slide, info card, slide away, next candidate. paint() draws
 * from the same flags and offsets. tryRecruit checks costs and sends 48/14, and markRecruited
 * drops that candidate.
 */
package com.mibetra.brave.gamefunction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.buff.RecruitInfo;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ListPanel;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.TipPanel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.StageManager;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import engine.core.platform.PlatformService;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class RecruitFunction extends GameFunction {
    /**
     * Clip area for the animated card in paint. It also sets the size of grayCardImage, so the
     * white flash covers exactly this rectangle.
     */
    private static final Rect2 CARD_RECT = new Rect2(25, 110, 430, 278);
    public Panel companionPanel;
    public Button recruitButton;
    public Button exitButton;
    private TipPanel tipPanel;
    private GameImage recruitImage;
    private GameImage backgroundImage;
    private GameImage colorBarImage;
    private GameImage godHallImage;
    private GameImage closeImage;
    private GameImage closePressedImage;
    private GameImage coinImage;
    private GameImage prestigeImage;
    /**
     * Id sent with the last 48/14 request; markRecruited removes the candidate with this id.
     */
    private int recruitingId;
    private ListPanel listView;
    private GameImage grayCardImage;
    private GameImage headImage;
    private GameImage infoImage;
    private GameImage fadedInfoImage;
    /**
     * touchDown and touchPoint are set by onActionDown and cleared by onActionUp. paint draws the
     * pressed close image while the touch lies inside closeBounds.
     */
    private boolean touchDown;
    private Point touchPoint;
    /**
     * Stays null until the end of init; onClick and paint use it without a null check.
     */
    private Rect2 closeBounds;
    private boolean prepared;
    /**
     * Raw Vector of RecruitInfo, also read by RecruitListAdapter and written through selectedIndex
     * by RecruitSlotListener.
     */
    Vector candidates;
    /**
     * Candidate shown in the card. cycle advances it after each card slides away and wraps it to
     * 0.
     */
    int selectedIndex;
    /**
     * Start of the shared animation clock. cycle measures every phase from here, and
     * resetAnimation and init reset it.
     */
    private long animStartTime;
    /**
     * The phases run in order: animating (flash, 0 to 1000 ms), enterPhase (portrait slide), then
     * stampPhase (info card, timed from stampStart).
     */
    private boolean animating;
    private boolean cardShown;
    private boolean enterPhase;
    private boolean stampPhase;
    private boolean fadeDone;
    private boolean exitPhase;
    private long stampStart;
    /**
     * Opacity of the white overlay, 0 to 255. offsetX moves the portrait left, up to 120; offsetY
     * moves both images apart during the exit slide, up to 275.
     */
    private int alpha;
    private int offsetY;
    private int offsetX;

    /**
     * Returns the text describing the recruit's required stage from StageManager.describeStage.
     * When that gives null, it falls back to the recruit_wuxianzhi string. It is used as the title
     * line of the cost message and on the info card.
     */
    private static String getCompanionName(RecruitInfo recruitInfo)
    {
        String unAvaluableCompanionName = AudioManager.getString(R.string.recruit_wuxianzhi);
        int stage = recruitInfo.stageRequirement;
        String description = StageManager.describeStage(stage);
        if(description != null)
            unAvaluableCompanionName = StageManager.describeStage(stage);
        return unAvaluableCompanionName;
    }

    public RecruitFunction() {
        super(4);
        touchDown = false;
        touchPoint = null;
        closeBounds = null;
        prepared = false;
        candidates = new Vector();
        selectedIndex = 0;
        animStartTime = 0L;
        animating = false;
        cardShown = false;
        enterPhase = false;
        stampPhase = false;
        fadeDone = false;
        exitPhase = false;
        stampStart = 0L;
        alpha = 0;
        offsetY = 0;
        offsetX = 0;
    }

    /**
     * Returns every phase to the start and releases the rendered portrait and info card. The next
     * cycle() then sees both images null and re-renders them for the current selectedIndex. The
     * clock restarts last, so the flash begins at elapsed 0.
     */
    final void resetAnimation()
    {
        animating = false;
        cardShown = false;
        enterPhase = false;
        stampPhase = false;
        fadeDone = false;
        exitPhase = false;
        stampStart = 0L;
        alpha = 0;
        offsetY = 0;
        offsetX = 0;
        if(headImage != null)
        {
            Images.release(headImage);
            headImage = null;
        }
        if(infoImage != null)
        {
            Images.release(infoImage);
            infoImage = null;
        }
        animStartTime = System.currentTimeMillis();
        animating = true;
    }

    /**
     * Adds each global recruit that is not already a candidate (matched by companionId) and has a
     * real stage requirement (not -1); one whose stage is not reached yet shows the disabled button
     * and tryRecruit refuses it. Each one gets status 2. isPrepared() stays false until this runs.
     */
    public final void loadCandidates()
    {
        List recruitList = GameState.allRecruits;
        RecruitInfo otherRecruit = null;
        for(Iterator iterator = recruitList.iterator(); iterator.hasNext();)
        {
            otherRecruit = (RecruitInfo)iterator.next();
            boolean matchFound = false;
            // Scans the candidates already added; a global recruit whose companionId is already
            // among them is skipped.
            Iterator allRecruits2 = candidates.iterator();
            do
            {
                if(!allRecruits2.hasNext())
                    break;
                RecruitInfo result = (RecruitInfo)allRecruits2.next();
                if(otherRecruit.companionId == result.companionId)
                {
                    matchFound = true;
                    break;
                }
            } while(true);
            if(!matchFound && otherRecruit.stageRequirement != -1)
            {
                // Status 2 means cycle draws the plain portrait, because the recruit_coming
                // overlay is drawn only for status 1. addCandidate still drops recruits with a
                // negative id.
                otherRecruit.status = 2;
                addCandidate(otherRecruit);
            }
        }

        if(candidates.size() > 1)
        {
            // Sorts by ascending stageRequirement. If the first entry still has requirement -1, it
            // is swapped with the first entry above 0. For example, [-1, 0, 3, 7] becomes [3, 0,
            // -1, 7].
            Collections.sort(candidates, new RecruitOrderComparator(this));
            if(((RecruitInfo)candidates.get(0)).stageRequirement == -1)
            {
                for(int i = 1; i < candidates.size(); i++)
                {
                    if(((RecruitInfo)candidates.get(i)).stageRequirement <= 0)
                        continue;
                    Collections.swap(candidates, 0, i);
                    break;
                }

            }
        }
        // isPrepared reports true from here until prepare or reset clears it.
        prepared = true;
        GameView.recoverGuide2();
    }

    /**
     * Finds the candidate with this id, marks it state 8 and removes it from the list. It then
     * refreshes the list view and restarts the animation. The global recruit for the same
     * companion is also marked state 8. With no matching id, nothing changes. selectedIndex is
     * kept, so the entry that moved into that slot is shown next.
     */
    public final void removeRecruit(int recruitId)
    {
        int removedCompanionId = -1;
        for(int k = 0; k < candidates.size(); k++)
        {
            RecruitInfo recruit = (RecruitInfo)candidates.get(k);
            if(recruit.id != recruitId)
                continue;
            recruit.state = 8;
            for(int l = 0; l < candidates.size(); l++)
            {
                RecruitInfo other = (RecruitInfo)candidates.get(l);
                if(other.id != recruit.id)
                    continue;
                candidates.remove(l);
                break;
            }

            listView.update();
            resetAnimation();
            removedCompanionId = recruit.companionId;
            break;
        }

        if(removedCompanionId >= 0)
        {
            for(int i1 = 0; i1 < GameState.allRecruits.size(); i1++)
            {
                RecruitInfo globalRecruit = (RecruitInfo)GameState.allRecruits.get(i1);
                if(globalRecruit.companionId != removedCompanionId)
                    continue;
                globalRecruit.state = 8;
                break;
            }

        }
    }

    public final void addCandidate(RecruitInfo recruitInfo)
    {
        // Recruits with a negative id are never added. For companion 7 the assets read are
        // "head_7" and "half_7".
        if(recruitInfo.id >= 0)
        {
            String headImgName = "head_" + recruitInfo.companionId;
            String halfImgName = "half_" + recruitInfo.companionId;
            try
            {
                byte[] headImgData = Images.assets.readAsset(headImgName);
                recruitInfo.headImage = GameImage.fromStream(new ByteArrayInputStream(headImgData));

                byte[] halfImgData = Images.assets.readAsset(halfImgName);
                recruitInfo.halfImage = GameImage.fromStream(new ByteArrayInputStream(halfImgData));
            }
            catch(IOException e)
            {
                // A failed read only prints the trace, and the recruit is still added, so its
                // images may be unset.
                e.printStackTrace();
            }
            candidates.addElement(recruitInfo);
        }
    }

    /**
     * One recruit of the 48/13 list: it takes the place of an earlier entry for the same companion
     * in GameState.allRecruits.
     */
    public final void addRecruit(RecruitInfo recruitInfo)
    {
        for(int i = 0; i < GameState.allRecruits.size(); i++)
        {
            if(((RecruitInfo)GameState.allRecruits.get(i)).companionId == recruitInfo.companionId)
            {
                // At most one earlier entry is removed, and the new recruit is appended at the end
                // of the list.
                GameState.allRecruits.remove(i);
                break;
            }
        }
        GameState.allRecruits.add(recruitInfo);
    }

    /** The 48/13 list is complete: the candidates are taken from it. */
    public final void refresh()
    {
        loadCandidates();
    }

    /** 48/15, a companion joined: the candidate asked for (recruitingId) leaves the list. */
    public final void markRecruited(int templateId)
    {
        removeRecruit(recruitingId);
    }

    /** The recruit list's button (ListPanel). */
    public final void recruit()
    {
        tryRecruit();
    }

    /**
     * Sends event type 3 to the recruit button first. It needs a candidate at selectedIndex; an
     * empty list makes candidates.get throw. If prestige, coins or stage fall short, the message
     * shows the stage text and both costs. Otherwise the id is kept in recruitingId, command 48/14
     * is sent with it, and a centered recruiting box is shown.
     */
    public final void tryRecruit()
    {
        recruitButton.dispatchEvent(3, new Placement(0, 0, null));
        RecruitInfo recruit = (RecruitInfo)candidates.get(selectedIndex);
        // A stage requirement of 0 or less never blocks.
        if(recruit.prestigeCost > GameState.LocalPlayer.prestige.getCurrent() || recruit.coinCost > GameState.LocalPlayer.coins.getCurrent() || recruit.stageRequirement > 0 && recruit.stageRequirement > GameState.LocalPlayer.getStageLevel())
        {
            String name = getCompanionName(recruit);
            String message = AudioManager.getString(R.string.companion_condition, AudioManager.formatNumber(recruit.prestigeCost), AudioManager.formatNumber(recruit.coinCost));
            MessageBox.showOk("msg_recruit", name + "\n" + message);
        } else
        {
            recruitingId = recruit.id;
            AudioManager.sendCommand((byte)48, (byte)14, recruitingId);
            String msg = AudioManager.getString(R.string.RecruitFunction_recruiting);
            MessageBox messageBox = new MessageBox("msg_recruit", msg, false, 0, null);
            messageBox.center();
            SceneHelper.getScene().showScreen(messageBox);
        }
    }

    @Override
    public final void cycle()
    {
        // Both images are null only after resetAnimation, at the start, or after release of the
        // per-candidate images. So the candidate is rendered once per showing, not on every frame.
        if(candidates.size() > 0 && candidates.size() > selectedIndex && headImage == null && infoImage == null)
        {
            RecruitInfo recruitInfo = (RecruitInfo)candidates.get(selectedIndex);
            if(recruitInfo.id >= 0)
            {
                if(recruitInfo.status == 1)
                {
                    // Status 1 composes the portrait on a 230x266 bitmap. The recruit_coming image
                    // is drawn at (230/2 - 25, 266/2) = (90, 133).
                    Bitmap bm = Bitmap.createBitmap(230, 266, Bitmap.Config.ARGB_8888);
                    Graphics g = new Graphics(bm);
                    Context c = LoongActivity.instance;
                    String resName = String.format("cp_img_%d", recruitInfo.companionId);
                    GameImage bitmap = GameImage.loadNamed(c, resName);
                    g.drawImage(bitmap, 0, 0);
                    c = LoongActivity.instance;
                    resName = "recruit_coming";
                    bitmap = GameImage.loadNamed(c, resName);
                    int left = bm.getWidth() / 2 - 25;
                    int top = bm.getHeight() / 2;
                    g.drawImage(bitmap, left, top, 3);
                    headImage = GameImage.fromBitmap(bm);
                } else
                {
                    int companionId = recruitInfo.companionId;
                    Context c = LoongActivity.instance;
                    String resName = String.format("cp_img_%d", companionId);
                    headImage = GameImage.loadNamed(c, resName);
                }
                int companionId = recruitInfo.companionId;
                String companionName = String.format("cp_name_%d", companionId);
                String companionDesc = String.format("cp_desc_%d", companionId);
                // The info card is another 230x266 bitmap. It holds the name image at y 0, the
                // description image at y 112, the stage text at y 192, and the prestige and coin
                // rows at y 217 and 244. Each row has its icon at x 57 and its number at x 87.
                Bitmap sizeData = Bitmap.createBitmap(230, 266, Bitmap.Config.ARGB_8888);
                Graphics g = new Graphics(sizeData);
                TextPaint textPaint1 = new TextPaint(null, 16);
                g.setFont(textPaint1);
                Context c = LoongActivity.instance;
                String resName = companionName;
                GameImage bitmap = GameImage.loadNamed(c, resName);
                g.drawImage(bitmap, 0, 0);
                c = LoongActivity.instance;
                resName = companionDesc;
                bitmap = GameImage.loadNamed(c, resName);
                g.drawImage(bitmap, 0, 112);
                String name = getCompanionName(recruitInfo);
                TextRenderer.drawString(g, name, 7, 192, 0xffffff, 0);
                String creditLabel = AudioManager.getString(R.string.BuyPrice_credit);
                TextRenderer.drawString(g, creditLabel, 7, 217, 0xffffff, 0);
                c = LoongActivity.instance;
                resName = "shengwang";
                bitmap = GameImage.loadNamed(c, resName);
                g.drawImage(bitmap, 57, 214);
                String shengwang = String.valueOf(recruitInfo.prestigeCost);
                TextRenderer.drawString(g, shengwang, 87, 217, 0xffffff, 0);
                String coinLabel = AudioManager.getString(R.string.BuyPrice_goldCoin);
                TextRenderer.drawString(g, coinLabel, 7, 244, 0xffffff, 0);
                c = LoongActivity.instance;
                resName = "coin";
                bitmap = GameImage.loadNamed(c, resName);
                g.drawImage(bitmap, 57, 241);
                String coins = String.valueOf(recruitInfo.coinCost);
                TextRenderer.drawString(g, coins, 87, 244, 0xffffff, 0);
                infoImage = GameImage.fromBitmap(sizeData);
            }
        }
        // One clock drives all phases, so every stage boundary below is an elapsed time since
        // animStartTime.
        long elapsed = System.currentTimeMillis() - animStartTime;
        // White flash fades in, then fades out while the portrait appears
        if(animating)
        {
            if(elapsed < 400L)
            {
                // 0.6375 × 400 ms = 255, so the overlay ramps from clear to full white over the
                // first 400 ms. The clamp catches rounding at the edge.
                alpha = (int)(0.6375d * (double)elapsed);
                if(alpha > 0xff)
                    alpha = 0xff;
            } else
            if(elapsed < 1000L)
            {
                // 0.425 × 600 ms = 255, so opacity falls from 255 to 0 between 400 and 1000 ms.
                // cardShown lets paint draw the portrait beneath it.
                alpha = (int)(0.425d * (double)(elapsed - 400L));
                alpha = 0xff - alpha;
                cardShown = true;
            } else
            {
                animating = false;
                enterPhase = true;
            }
        }
        // Portrait slides to the left, speeding up then slowing down
        if(enterPhase)
        {
            // sinceEnter counts from 1000 ms. The steps are added once per cycle call, not per
            // millisecond, so the slide length in time depends on how often cycle runs.
            long sinceEnter = (long)elapsed - 400L - 600L;
            if(sinceEnter <= 40L)
                offsetX += 2;
            else
            if(sinceEnter <= 80L)
                offsetX += 4;
            else
            if(sinceEnter <= 120L)
                offsetX += 15;
            else
            if(sinceEnter <= 160L)
                offsetX += 35;
            else
            if(sinceEnter <= 280L)
                offsetX += 60;
            else
            if(sinceEnter <= 500L)
                offsetX += 20;
            else
                offsetX += 10;
            // Clamped at 120, which puts the portrait at x 30 in paint. The info phase starts
            // timing from this frame.
            if(offsetX >= 120)
            {
                offsetX = 120;
                enterPhase = false;
                stampPhase = true;
                stampStart = elapsed;
            }
        }
        // Info card fades in, stays, then everything slides away before the next candidate
        if(stampPhase)
        {
            long millis = (long)elapsed - stampStart;
            if(millis <= 500L)
            {
                // 0.51 × 500 ms = 255, so the white overlay on the info card fades from 255 to 0
                // in 500 ms. The card then holds until 4500 ms.
                alpha = (int)(millis * 0.51d);
                alpha = 0xff - alpha;
            } else
            if(millis <= 4500L)
            {
                alpha = 0;
                fadeDone = true;
            } else
            {
                exitPhase = true;
                long millis2 = millis - 4500L;
                if(millis2 <= 40L)
                    offsetY += 5;
                else
                if(millis2 <= 80L)
                    offsetY += 30;
                else
                if(millis2 <= 160L)
                    offsetY += 90;
                else
                    offsetY += 160;
                // At 275 the card is finished. The animation restarts for the next candidate; with
                // 3 candidates, index 2 wraps to 0.
                if(offsetY >= 275)
                {
                    offsetY = 275;
                    resetAnimation();
                    selectedIndex++;
                    if(selectedIndex >= candidates.size())
                        selectedIndex = 0;
                }
            }
        }
    }

    @Override
    public final void init()
    {
        // Stops and then restarts the "valhalla" music with looping on.
        showBottomNav();
        PlatformService.getInstance().stopMusic("valhalla");
        PlatformService.getInstance().playMusic("valhalla", true);
        Context c;
        int resId;
        // Any exception in this block is swallowed, so the images after the failing load stay
        // null.
        try
        {
            c = LoongActivity.instance;
            resId = R.drawable.picrecruit1;
            recruitImage = GameImage.loadImageResource(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.back_ground;
            backgroundImage = GameImage.loadImage(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.color_bar;
            colorBarImage = GameImage.loadImageResource(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.doushendian;
            godHallImage = GameImage.loadImageResource(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.btn_close;
            closeImage = GameImage.loadImageResource(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.btn_close_1;
            closePressedImage = GameImage.loadImageResource(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.coin;
            coinImage = GameImage.loadImageResource(c, resId);
            c = LoongActivity.instance;
            resId = R.drawable.shengwang;
            prestigeImage = GameImage.loadImageResource(c, resId);
        }
        catch (Exception _ex)
        {
        }
        // Both bitmaps start empty. grayCardImage only gives the flash its size, and
        // fadedInfoImage matches the 230x266 info card it covers.
        grayCardImage = GameImage.fromBitmap(Bitmap.createBitmap(CARD_RECT.width, CARD_RECT.height, Bitmap.Config.ARGB_8888));
        fadedInfoImage = GameImage.fromBitmap(Bitmap.createBitmap(230, 266, Bitmap.Config.ARGB_8888));
        Panel mRootPanel = new Panel();
        Rect2 recruitRect = new Rect2(0, 390, 480, 330);
        mRootPanel.setBounds(recruitRect);
        Button exitButton1 = new Button("exit", "");
        exitButton = exitButton1;
        exitButton.removeFlag(Widget.FLAG_FOCUSABLE);
        Rect2 exitRect = new Rect2(424, -388, 51, 53);
        exitButton1.setBounds(exitRect);
        ExitButtonListener exitListener = new ExitButtonListener(this);
        exitButton1.addListener(exitListener);
        mRootPanel.addChild(exitButton1);
        String recruitButtonName = "btnZhaomu";
        String recruitButtonText = "";
        Button recruitButton1 = new Button(recruitButtonName, recruitButtonText);
        recruitButton = recruitButton1;
        recruitButton.removeFlag(Widget.FLAG_FOCUSABLE);
        Rect2 recruitButtonRect = new Rect2(340, 70, 90, 60);
        recruitButton1.setBounds(recruitButtonRect);
        // This listener reports event type 3 as handled and does nothing else; tryRecruit sends
        // that event.
        BackButtonListener2 recruitListener = new BackButtonListener2(this);
        recruitButton1.addListener(recruitListener);
        mRootPanel.addChild(recruitButton1);
        Panel companionPanel1 = new Panel();
        companionPanel = companionPanel1;
        String companionPanelName = "compCompanion_0";
        companionPanel1.setName(companionPanelName);
        companionPanel.removeFlag( Widget.FLAG_REDRAW_BG);
        companionPanel.removeFlag( Widget.FLAG_FOCUSABLE);
        Rect2 companionRect = new Rect2(0, 0, 340, 100);
        companionPanel1.setBounds(companionRect);
        NoOpListener companionListener = new NoOpListener(this);
        companionPanel1.addListener(companionListener);
        mRootPanel.addChild(companionPanel1);
        PanelScreen screen = new PanelScreen("recruit", mRootPanel, "");
        screen.setFlags(Widget.DEFAULT_STYLE);
        screen.setModal(true);
        SceneHelper.getScene().showScreen(screen);
        // The adapter reads candidates directly, and the slot listener changes selectedIndex and
        // restarts the animation.
        ListPanel listPanel = new ListPanel( "recruitList", new RecruitListAdapter(this));
        listView = listPanel;

        Rect2 listRect = new Rect2(23, 30, 434, 300);
        listPanel.setBounds(listRect);
        RecruitSlotListener slotListener = new RecruitSlotListener(this);
        listPanel.addListener(slotListener);
        mRootPanel.addChild(listPanel);
        listView.update();
        // Starts the flash clock. cycle's size check keeps rendering off until candidates arrive.
        animStartTime = System.currentTimeMillis();
        animating = true;
        // The hit box sits flush with the right edge of the 480-wide screen, 5 pixels from the
        // top.
        Rect2 closeRect = new Rect2(480 - closeImage.getWidth(), 5, closeImage.getWidth(), closeImage.getHeight());
        closeBounds = closeRect;
    }

    @Override
    public final boolean isPrepared()
    {
        return prepared;
    }

    @Override
    public final void onActionDown(Placement motionEvent)
    {
        touchDown = true;
        touchPoint = new Point(motionEvent.x, motionEvent.y);
    }

    @Override
    public final void onActionUp(Placement motionEvent)
    {
        touchDown = false;
        touchPoint = null;
    }

    @Override
    public final void onClick(Placement motionEvent)
    {
        // A click inside the close box sends event type 3 to the exit button and switches to
        // function 1.
        if(closeBounds.contains(motionEvent.x, motionEvent.y))
        {
            exitButton.dispatchEvent(3, new Placement(0, 0, null));
            GameFunction.switchToFunction(1);
        }
    }

    @Override
    public final void paint(Graphics g)
    {
        g.drawImage(recruitImage, 240, 391, 3);
        g.drawImage(backgroundImage, 240, 400, 3);
        g.drawImage(colorBarImage, 240, 36, 3);
        g.drawImage(godHallImage, 240, 32, 3);
        // closeX and closeY are derived from half the image size, measured from the right edge and
        // from y 5.
        int closeX = 480 - (closeImage.getWidth() >> 1) - 10;
        int closeY = 5 + (closeImage.getHeight() >> 1);
        if(touchDown && closeBounds.contains(touchPoint.x, touchPoint.y))
            g.drawImage(closePressedImage, closeX, closeY, 3);
        else
            g.drawImage(closeImage, closeX, closeY, 3);
        TextPaint font = g.getFont();
        TextPaint paint = new TextPaint(null, 16);
        g.setFont(paint);
        g.setColor(0xffffff);
        int coinIconX = 20;
        int iconTextY = 73;
        g.drawImage(coinImage, coinIconX, iconTextY);
        int xOffset = 30;
        int textLabelX = coinIconX + xOffset;
        iconTextY += 3;
        // Coins go through AudioManager.formatNumber, while prestige below is drawn as a plain
        // String.valueOf.
        long coins = GameState.LocalPlayer.coins.getCurrent();
        String numStr = AudioManager.formatNumber(coins);
        TextRenderer.drawString(g, numStr, textLabelX, iconTextY, 0xffffff, 0, 20);

        xOffset = 435;
        iconTextY = 73;
        g.drawImage(prestigeImage, xOffset, iconTextY);
        xOffset = 430;
        textLabelX = iconTextY + 3;
        long prestige = GameState.LocalPlayer.prestige.getCurrent();
        numStr = String.valueOf(prestige);
        int anchorRight = 24;
        TextRenderer.drawString(g, numStr, xOffset, textLabelX, 0xffffff, 0, anchorRight);
        g.setFont(font);
        Graphics graphics = g;
        iconTextY = CARD_RECT.x;
        textLabelX = CARD_RECT.y;
        int clipW = CARD_RECT.width;
        int clipH = CARD_RECT.height;
        // Everything that moves is clipped to CARD_RECT, so the sliding images are cut off at its
        // edges until the clip is widened again at the end.
        graphics.clipRect(iconTextY, textLabelX, clipW, clipH);
        if(cardShown && headImage != null)
        {
            graphics = g;
            // The portrait moves from x 150 to 30 as offsetX grows, and moves down as offsetY
            // grows during the exit.
            iconTextY = 150 - offsetX;
            textLabelX = 117 + offsetY;
            GameImage image1 = headImage;
            anchorRight = 20;
            graphics.drawImage(image1, iconTextY, textLabelX, anchorRight);
        }
        if(animating)
        {
            // Shifts RGB fully to white and adds alpha to the opacity
            ColorMatrix colorMatrix = new ColorMatrix();
            // grayCardImage is fully transparent. Its pixels therefore end as RGB 255 with opacity
            // alpha, giving a white rectangle the size of CARD_RECT.
            colorMatrix.set(new float []{1,0,0,0,255,0,1,0,0,255,0,0,1,0,255,0,0,0,1,(float)alpha});
            Paint p = g.getPaint();
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            p.setColorFilter(colorFilter);
            graphics = g;
            int xcoordinate = CARD_RECT.x;
            iconTextY = CARD_RECT.y;
            GameImage image = grayCardImage;
            anchorRight = 20;
            graphics.drawImage(image, xcoordinate, iconTextY, anchorRight, p);
            // The Paint comes from g, so its filter is cleared here to keep later draws untinted.
            p.setColorFilter(null);
        }
        if(stampPhase && infoImage != null)
        {
            int xcoordinate = 216;
            // The info card moves up as offsetY grows, the opposite way from the portrait.
            int y =  (117 - offsetY);
            g.drawImage(infoImage, xcoordinate, y, 20);
            // alpha is above 0 only in the first 500 ms of stampPhase, when offsetY is still 0, so
            // the overlay at a fixed y 117 lines up with the card.
            if(alpha > 0)
            {
                ColorMatrix colorMatrix = new ColorMatrix();
                float matrix[] = {
                  1, 0, 0, 0, 255, 0, 1, 0, 0, 255, 0, 0, 1, 0, 255, 0, 0, 0, 1, (float)alpha
                };
                colorMatrix.set(matrix);
                Paint p = g.getPaint();
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                p.setColorFilter(colorFilter);
                graphics = g;
                iconTextY = 216;
                textLabelX = 117;
                GameImage bitmap2 = fadedInfoImage;
                anchorRight = 20;
                graphics.drawImage(bitmap2, iconTextY, textLabelX, anchorRight, p);
                p.setColorFilter(null);
            }
        }
        // Widens the clip again to the full 480x800 screen area.
        g.clipRect(0, 0, 480, 800);
    }

    @Override
    public final void prepare()
    {
        // isPrepared is false until the candidate list is rebuilt by loadCandidates, after command
        // 48/12 is sent below.
        prepared = false;
        candidates.clear();
        tipPanel = new TipPanel();
        Rect2 rect = new Rect2(45, 450, 390, 270);
        tipPanel.setBounds(rect);
        tipPanel.addFlag(Widget.FLAG_SHADOW);
        AudioManager.sendCommand((byte)48, (byte)12);
    }

    @Override
    public final void release()
    {
        // Releases the screen images loaded in init and empties the candidates.
        tipPanel = null;
        Images.release(recruitImage);
        Images.release(backgroundImage);
        Images.release(colorBarImage);
        Images.release(godHallImage);
        Images.release(closeImage);
        Images.release(closePressedImage);
        Images.release(coinImage);
        Images.release(prestigeImage);
        recruitImage = null;
        backgroundImage = null;
        colorBarImage = null;
        godHallImage = null;
        closeImage = null;
        closePressedImage = null;
        coinImage = null;
        prestigeImage = null;
        candidates.clear();
    }

    @Override
    public final void reset()
    {
        // Clears the candidates and the prepared flag, then restarts the animation with no
        // rendered images.
        candidates.clear();
        prepared = false;
        resetAnimation();
    }
}
