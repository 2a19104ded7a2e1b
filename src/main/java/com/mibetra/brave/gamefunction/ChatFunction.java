/*
 * Runs the in-game chat screen: init loads its images and sets the starting tab and input, then
 * the host drives cycle, paint and the touch handlers. Messages come from the shared
 * ChatMessage.pool and are filtered by the static tab_idx. paint stacks them upward from the
 * bottom of the chat window and records them in draw_chats, so onClick can hit-test their links.
 * The static input text, the list of inserted links in sent_item and the rendered label inputSD
 * are shared with setInput, which an input activity calls back by reflection. Item and emotion
 * panels overlay the chat, and link details arrive later through setItemlink.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Bitmap;
import android.util.Log;

import app.res.EscortIconIds;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;
import engine.core.platform.PlatformService;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.ImageSource;
import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.TipView;
import com.mibetra.brave.ui.activity.InputActivity;
import com.mibetra.brave.ui.panel.IconButton;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;
import com.galvoria.text.Label;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.a.chat.ChatMessage;
import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.net.Packet;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.LayoutInfo;
import com.galvoria.brave.handler.SceneHelper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChatFunction extends GameFunction
{
    /**
     * Top edge of the chat window. With CHAT_BOTTOM it gives the 410-pixel visible height that
     * onActionDown compares chat_total_height against and that paint clips to.
     */
    private static final int CHAT_TOP = 150;

    /**
     * Left edge of message text. Link bounds are stored relative to it, so onClick subtracts it
     * before hit-testing.
     */
    private static final int CHAT_LEFT = 50;

    /**
     * Bottom edge of the chat window, 560. paint stacks messages upward from here plus y_scroll.
     */
    private static final int CHAT_BOTTOM = 650 - 90;

    private static final int MAP_BASE_X = 16;

    private static final int MAP_BASE_Y = 62;

    // 外框背景
    private GameImage total_bg;

    // 主背景图
    private GameImage bgImage;

    private GameImage titleImage;

    private GameImage tab_img;

    private GameImage tab_img_p;

    /**
     * The three channel tabs built in init. Exactly one has selected set, and changeTab keeps it
     * in step with tab_idx.
     */
    private IconButton[] tabs;

    private boolean prepared = false;

    // 关闭按钮
    private GameImage btn_close;

    // 提示框背景
    private GameImage bg;

    // 发送按钮图
    private GameImage[] btnSend;

    // 道具按钮
    private GameImage[] btnItem;

    // 表情按钮
    private GameImage[] btnEmotion;

    // 页面小导航点
    private GameImage pagedot;

    private GameImage pagedot_p;

    // 已插入输入框的物品链接
    static List sent_item;

    /**
     * Messages drawn in the last paint, rebuilt each frame inside the pool lock. onClick walks
     * this list to find the tapped message and link, so taps only reach what was on screen.
     */
    private List draw_chats;

    // 发送按钮点下与否
    private int send_clicked = 0;

    // 表情按钮
    private int motion_clicked = 0;

    // 道具按钮
    private int item_clicked = 0;

    /**
     * Hit area of the send button. init places it at y 650 using the image size, and paint draws
     * the button at its corner.
     */
    private Rect2 send_bound;

    private Rect2 item_bound;

    private Rect2 motion_bound;

    /**
     * Tap area that opens the text input activity.
     */
    private Rect2 input_bound = new Rect2( 30, 570, 415, 70 );

    /**
     * Close area in the top-right corner, padded by 10 pixels around the close image.
     */
    private Rect2 exitRect;

    /**
     * Close button shared by the item overlay and the emotion overlay.
     */
    private Rect2 panelExitRect;

    // 物品蒙板
    private GameImage itemPanelBg;

    // 选择物品按钮
    private GameImage[] btnEquip;

    // 选择星运按钮
    private GameImage[] btnFate;

    // 物品选中效果
    private int sel_item_down = 1;

    // 星运选中效果
    private int sel_fate_down = 0;

    /**
     * Hit area of the items tab in the item panel; the fates tab sits directly to its right.
     */
    private Rect2 sel_item_bound;

    private Rect2 sel_fate_bound;

    /**
     * One image per page of up to 30 item icons. getCacheImg(0) builds it on first use, and it is
     * kept until release.
     */
    private GameImage[] itemCache;

    // 物品格子尺寸
    private final int ITEM_WIDTH = 64;
    /**
     * Cells sit ITEM_WIDTH plus ITEM_GAP apart, 67 pixels, both when pages are drawn and when taps
     * are mapped to cells.
     */
    private final int ITEM_GAP = 3;

    /**
     * Grid area of the item panel. Its width, 399, is also the page width that the horizontal
     * scroll animates across.
     */
    private Rect2 item_list_rect = new Rect2( 42, 160, 399, 332 );

    /**
     * Area where a press may start a vertical chat drag.
     */
    private Rect2 chatRect = new Rect2( 42, 154, 400, 410 );

    /**
     * Position of the selection frame drawn over the tapped grid cell; -1 means no frame is drawn.
     */
    private int sel_border_x = -1;

    private int sel_border_y = -1;

    /**
     * Popup shown for a tapped link: either a text placeholder or the detailed item view.
     */
    private TipView tip;

    private int tip_x, tip_y;

    /**
     * Link whose details were requested from the server. While set, onClick ignores every tap
     * except the close area, and setItemlink accepts only a reply that matches its id and type.
     */
    private LayoutInfo item_toshow;

    private boolean itemPanelOpen = false;

    private boolean emotionPanelOpen = false;

    /**
     * Rows and columns of one grid page give 30 cells, the same 30.0 that getCacheImg divides by.
     */
    private final int ROW = 5;

    private final int COLUMN = 6;

    /**
     * Index of the page shown in the item panel, used to index into itemCache or fateCache.
     */
    private int page = 0;

    /**
     * Pixels the page moves per cycle while animating. onScroll sets it to the last drag step, and
     * cycle lowers it by one per frame down to 4.
     */
    private int scroll_speed = 4;

    /**
     * Remembers that the scene had a script host, so cycle clears the tip once when the host goes
     * away.
     */
    private boolean hasTip = false;

    int item_test = 0;

    /**
     * Pointer x of the previous scroll event, used to measure drag speed.
     */
    private int x_last;

    /**
     * Rendered form of input, rebuilt by refreshInput whenever input or the tab changes.
     */
    private static Label inputSD;

    /**
     * Heights plus gaps of the messages in the selected tab, recomputed each cycle. It decides
     * whether vertical scrolling is allowed and bounds how far it goes.
     */
    private int chat_total_height;

    /**
     * Items and fates are kept in the same order as their grid cells, so a cell index in onClick
     * maps straight to a list index.
     */
    private List items;

    private List fates;

    /**
     * Page images for fates, built on first use by getCacheImg(1).
     */
    private GameImage[] fateCache;

    // 保存上次聊天的时间，用于发言冷却
    private Date lastSend;

    // 当前聊天频道
    private static int tab_idx = 0;

    // 表情图片
    public static GameImage[] emotions;

    /**
     * Tap areas of the emotion icons, built once by initEmotion and indexed like emotions.
     */
    private Rect2[] emotionRects;

    /**
     * Text being composed. When nothing is entered it holds the Spinner_clickInput prompt, which
     * the emotion-insert and send code recognise and replace.
     */
    static String input = "";

    // 私聊时对方的对象
    private static FriendEntry chatTo;

    /**
     * 构造器函数.
     * 
     * @param id
     *            功能分页
     */
    public ChatFunction( int id )
    {
        super( id );
    }

    /**
     * Selects a tab and re-renders the input, because the private tab shows the recipient's name
     * before the text.
     */
    private void changeTab( int tab )
    {
        ChatFunction.tab_idx = tab;
        for ( int i = 0; i < tabs.length; i++ )
        {
            tabs[i].selected = i == tab;
        }
        refreshInput();
    }

    /**
     * Tab 0 shows only channel 0xFFFFFFFF, tab 1 only 0xFFFFFFF9 and tab 2 only 0xFFFFFFF8; any
     * other tab_idx value shows every message. cycle and paint both call this, so the height sum
     * and the drawing agree.
     */
    private static boolean shownInTab( ChatMessage msg )
    {
        return !( tab_idx == 0 && msg.channelId != 0xFFFFFFFF
            || tab_idx == 1 && msg.channelId != 0xFFFFFFF9
            || tab_idx == 2 && msg.channelId != 0xFFFFFFF8 );
    }

    /**
     * Drops both the pending link request and the shown popup.
     */
    private void clear_tip()
    {
        item_toshow = null;
        tip = null;
    }

    // 将物品(0)或星运(1)图标按页绘制成缓存图片
    private GameImage[] getCacheImg( int type )
    {
        // Items are gathered in this order: the player's equipped items, each companion's equipped
        // items, then bag items, skipping nulls. Fates follow the same order from equipped fates,
        // companion buffs and bag fates. The list is also stored in items or fates, so cell
        // indices in onClick line up.
        List list = new ArrayList();
        if ( type == 0 )
        {
            Avatar[] arr = GameState.LocalPlayer.equippedItems;
            for ( Avatar a : arr )
            {
                if ( a != null )
                {
                    list.add( a );
                }
            }
            Actor[] conn = (Actor[])GameState.LocalPlayer.companions.toArray( new Actor[0] );
            for ( Actor a : conn )
            {
                Avatar[] c = a.equippedItems;
                for ( Avatar conn1 : c )
                {
                    if ( conn1 != null )
                    {
                        list.add( conn1 );
                    }
                }
            }
            arr = (Avatar[])GameState.LocalPlayer.bagItems.toArray( new Avatar[0] );

            for ( Avatar a : arr )
            {
                if ( a != null )
                {
                    list.add( a );
                }
            }
            items = list;
        }
        else
        {
            for ( Buff a : (List<Buff>)GameState.LocalPlayer.equippedFates )
            {
                if ( a != null )
                {
                    list.add( a );
                }
            }
            Actor[] conn = (Actor[])GameState.LocalPlayer.companions.toArray( new Actor[0] );
            for ( Actor a : conn )
            {
                Buff[] c = a.buffs;
                for ( Buff conn1 : c )
                {
                    if ( conn1 != null )
                    {
                        list.add( conn1 );
                    }
                }
            }

            for ( Buff a : (List<Buff>)GameState.LocalPlayer.bagFates )
            {
                if ( a != null )
                {
                    list.add( a );
                }
            }
            fates = list;
        }
        // Pages needed at 30 cells each, rounded up. For example, 31 entries give 2 pages, and an
        // empty list gives a zero-length array.
        int rect2 = (int)Math.ceil( list.size() / 30.0 );
        GameImage[] arr = new GameImage[rect2];

        for ( int i = 0; i < rect2; i++ )
        {
            // Each page is drawn once into a bitmap big enough for 6 columns and 5 rows of
            // 67-pixel cells, which cover 402 by 335 pixels.
            Bitmap b = Bitmap.createBitmap( 424, 352, Bitmap.Config.ARGB_8888 );
            Graphics g = new Graphics( b );
            for ( int j = i * ROW * COLUMN;
                    j < ( i + 1 ) * ROW * COLUMN && j < list.size(); j++ )
            {
                Object o = list.get( j );
                ImageSource r = (ImageSource)o;
                // Position within the page. For example, entry 37 is on page 1 at index 7, which
                // gives column 1, row 1 and a cell origin of 67, 67.
                int index = j - i * ROW * COLUMN;
                int cx = ( int )( index % COLUMN * ( ITEM_WIDTH + ITEM_GAP ) );
                int cy = ( int )( index / COLUMN * ( ITEM_WIDTH + ITEM_GAP ) );
                r.drawItem( g, cx, cy, 20 );
            }
            arr[i] = GameImage.fromBitmap( b );
        }
        return arr;
    }

    /**
     * Lays out emotion tap areas left to right in steps of 60 from x 65, moving down 60 to a new
     * row once x passes 410. That fits 6 per row at x 65 to 365, so the 26 emotions fill four rows
     * plus two on a fifth.
     */
    private void initEmotion()
    {
        // 表情坐标计算
        emotionRects = new Rect2[ emotions.length ];
        int x = 65, y = 180;
        for ( int i = 0; i < emotions.length; i++ )
        {
            if ( x > 410 )
            {
                x = 65;
                y += 60;
            }

            emotionRects[i] = new Rect2( x, y, 26, 21 );
            x += 60;
        }
    }

    /**
     * Static so that setInput, called back from the input activity, can rebuild the label. In the
     * private tab with a recipient set, the recipient's name is shown before the text.
     */
    static void refreshInput()
    {
        if ( tab_idx == 2 && chatTo != null )
        {
            inputSD = new Label( "对" + chatTo.name + ":" + input, 480, -1,
                    AudioManager.inputFont );
        }
        else
        {
            inputSD = new Label( input, 480, -1, AudioManager.inputFont );
        }
    }

    /**
     * Receives the edited text from the input activity and removes newlines. Each tracked item in
     * sent_item is then matched, in order, with the next link findLink finds from start. The text
     * between the link's two positions is replaced with the item's label, so any edits made inside
     * a link are overwritten.
     */
    public static void setInput( String s )
    {
        input = s.replace( "\n", "" );
        List list = new ArrayList();
        int start = 0;
        for ( Iterator iter = sent_item.iterator(); iter.hasNext(); )
        {
            ImageSource it = (ImageSource)iter.next();
            if ( start >= input.length() )
                list.add( it );
            else
            {
                int[] grid = AudioManager.findLink( input, start );
                // Once a link is missing, start jumps to the end, so this item and every remaining
                // tracked item is collected for removal. For example, with three tracked items and
                // only one link left, the first is kept and the other two are dropped.
                if ( grid[0] == -1 || grid[1] == -1 )
                {
                    list.add( it );
                    start = input.length();
                }
                else
                {
                    input =
                        ( new StringBuilder( String.valueOf( input
                            .substring( 0, grid[0] + 1 ) ) ) ).append( it
                            .getLabel() ).append( input.substring( grid[1] ) )
                            .toString();
                    // The search resumes just after the link's start, past the rewritten link.
                    start = grid[0] + 1;
                }
            }
        }

        refreshInput();
        // Removal happens in a second loop because sent_item is being iterated in the loop above.
        for ( Iterator iter = list.iterator(); iter.hasNext(); )
        {
            ImageSource it = (ImageSource)iter.next();
            sent_item.remove( it );
        }
    }

    @Override
    public void cycle()
    {
        // Summed over the pooled messages shown in the selected tab. The + 2 matches the gap paint
        // leaves between messages.
        chat_total_height = 0;
        // The pool is read under ChatMessage.lock, the same lock paint takes while drawing.
        synchronized ( ChatMessage.lock )
        {
            for ( int i = 0; i < ChatMessage.pool.size(); i++ )
            {
                ChatMessage it =
                    (ChatMessage)ChatMessage.pool.elementAt( i );
                if ( !shownInTab( it ) )
                {
                    continue;
                }
                chat_total_height += it.getHeight() + 2;
            }
        }

        // The page-turn animation runs only while no finger is down and the page is offset.
        if ( !actionDown )
        {
            if ( x_scroll != 0 )
            {
                switch ( inScroll )
                {
                    // -1 slides left towards the next page. Reaching -399, one full page width,
                    // advances page and stops the animation.
                    case -1:
                        x_scroll -= scroll_speed;
                        if ( x_scroll <= -399 )
                        {
                            page++ ;
                            x_scroll = 0;
                            inScroll = 0;
                        }
                        break;

                    // 0 springs the page back to rest from either side, clamping at 0 so it never
                    // overshoots.
                    case 0:
                        if ( x_scroll > 0 )
                        {
                            x_scroll -= scroll_speed;
                            if ( x_scroll <= 0 )
                            {
                                x_scroll = 0;
                            }
                        }
                        else
                        {

                            x_scroll += scroll_speed;
                            if ( x_scroll >= 0 )
                            {
                                x_scroll = 0;
                            }
                        }
                        break;

                    // +1 slides right to the previous page, stepping back when it reaches 399.
                    case 1:
                        x_scroll += scroll_speed;
                        if ( x_scroll >= 399 )
                        {
                            page-- ;
                            x_scroll = 0;
                            inScroll = 0;
                        }
                        break;
                }
                Log.d( "scroll speed ", String.valueOf( scroll_speed ) );
                // Speed drops by one per frame to a floor of 4. Starting from a drag step of 12,
                // the page moves 12, 11, 10 and so on, then 4 per frame from then on.
                scroll_speed-- ;
                if ( scroll_speed < 4 )
                {
                    scroll_speed = 4;
                }
            }
        }

        // While the scene has a script host, hasTip stays set. On the first frame without one, the
        // selection frame and tip are cleared and hasTip is reset.
        if ( SceneHelper.getScene().getScriptHost() != null )
        {
            hasTip = true;
        }
        else if ( hasTip )
        {
            sel_border_x = -1;
            hasTip = false;
            tip = null;
        }
    }

    @Override
    public void init()
    {
        // Starts the looping background track; release frees it by the same name.
        PlatformService.getInstance().prepareMusic( "home_day" );
        PlatformService.getInstance().playMusic( "home_day", true );
        showBottomNav();

        // Any exception during loading is caught here, and the remaining steps are skipped.
        try
        {
            // The link list and the drawn-message list are recreated each time the screen starts.
            sent_item = new ArrayList();
            draw_chats = new ArrayList();

            total_bg =
                GameImage.loadLarge( LoongActivity.instance, R.drawable.back_ground );
            btn_close =
                GameImage.loadLarge( LoongActivity.instance, "btn_close" );
            titleImage =
                GameImage.loadLarge( LoongActivity.instance, "title_chat" );

            // The close area hugs the right edge of the 480-wide screen, with 10 extra pixels
            // added to the image size.
            exitRect =
                new Rect2( 480 - btn_close.getWidth() - 10, 0, btn_close.getWidth() + 10,
                    btn_close.getHeight() + 10 );
            panelExitRect =
                new Rect2( 394, 104, btn_close.getWidth(), btn_close.getHeight() );

            pagedot =
                GameImage.load( LoongActivity.instance,
                    R.drawable.chat_page );
            pagedot_p =
                GameImage.load( LoongActivity.instance,
                    R.drawable.chat_page_p );

            itemPanelBg =
                GameImage.loadLarge( LoongActivity.instance,
                    "chat_item_bg" );

            GameImage sendNormal =
                GameImage.load( LoongActivity.instance, R.drawable.btnsend );
            GameImage sendPressed = GameImage.load( LoongActivity.instance,
                R.drawable.btnsend_p );

            GameImage itemNormal =
                GameImage.load( LoongActivity.instance, R.drawable.chat_item );
            GameImage itemPressed = GameImage.load( LoongActivity.instance,
                R.drawable.chat_item_p );

            GameImage motionNormal =
                GameImage
                    .load( LoongActivity.instance, R.drawable.chat_motion );
            GameImage motionPressed = GameImage.load( LoongActivity.instance,
                R.drawable.chat_motion_p );

            GameImage fateNormal =
                GameImage.load( LoongActivity.instance, R.drawable.chat_sel_fate );
            GameImage fatePressed = GameImage.load( LoongActivity.instance,
                R.drawable.chat_sel_fate_p );

            GameImage equipNormal =
                GameImage.load( LoongActivity.instance, R.drawable.chat_sel_item );
            GameImage equipPressed = GameImage.load( LoongActivity.instance,
                R.drawable.chat_sel_item_p );

            btnSend = new GameImage[] { sendNormal, sendPressed };
            // Send, item and emotion buttons share the row at y 650; the emotion button sits 5
            // pixels right of the item button.
            send_bound =
                new Rect2( 300, 650, sendNormal.getWidth(), sendNormal.getHeight() );

            btnItem = new GameImage[] { itemNormal, itemPressed };
            item_bound =
                new Rect2( 50, 650, itemNormal.getWidth(), itemNormal.getHeight() );

            btnEmotion = new GameImage[] { motionNormal, motionPressed };

            motion_bound =
                new Rect2( item_bound.x + item_bound.width + 5, 650,
                    motionNormal.getWidth(), motionNormal.getHeight() );

            btnEquip = new GameImage[] { equipNormal, equipPressed };
            sel_item_bound =
                new Rect2( 38, 105, equipNormal.getWidth(), equipNormal.getHeight() );

            btnFate = new GameImage[] { fateNormal, fatePressed };
            // The fates tab starts where the items tab ends.
            sel_fate_bound =
                new Rect2( sel_item_bound.x + sel_item_bound.width, 105,
                    fateNormal.getWidth(), fateNormal.getHeight() );

            bgImage =
                GameImage.loadLarge( LoongActivity.instance, R.drawable.bg_chat );

            tab_img =
                GameImage
                    .loadLarge( LoongActivity.instance, R.drawable.chat_tab );
            tab_img_p =
                GameImage.loadLarge( LoongActivity.instance,
                    R.drawable.chat_tab_p );

            // Tabs sit side by side from x 44, each offset by one tab image width.
            tabs = new IconButton[3];
            tabs[0] =
                new IconButton( tab_img, tab_img_p, null, 44, 105 );
            tabs[0].text = "世界";

            tabs[1] =
                new IconButton( tab_img, tab_img_p, null, 44
                    + tab_img.getWidth(), 105 );
            tabs[1].text = "系统";

            tabs[2] =
                new IconButton( tab_img, tab_img_p, null, 44
                    + tab_img.getWidth()
                    * 2, 105 );
            tabs[2].text = "私聊";

            // If a private-chat recipient is set, the screen opens on the private tab; otherwise
            // it opens on tab 0.
            if ( chatTo != null )
            {
                tabs[2].selected = true;
                ChatFunction.tab_idx = 2;
            }
            else
            {
                tabs[0].selected = true;
                ChatFunction.tab_idx = 0;
            }

            // Emotion images are found by reflection on the fields emotion1 to emotion26, so those
            // 26 field names must exist; index i uses field i + 1.
            emotions = new GameImage[26];
            for ( int i = 0; i < 26; i++ )
            {
                Field f = EscortIconIds.class.getField( "emotion" + ( i + 1 ) );
                emotions[i] =
                    GameImage.load( LoongActivity.instance,
                        f.getInt( null ) );
            }

            // Input starts as the prompt text, which send and emotion insert treat as empty.
            ChatFunction.input =
                AudioManager.getText( R.string.Spinner_clickInput, new String[0] );
            refreshInput();
        }
        catch ( Exception e )
        {}
    }

    /**
     * Always reports ready; all loading happens inside init.
     */
    @Override
    public boolean isPrepared()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.mibetra.brave.gamefunction.GameFunction#onActionDown(com.mibetra.brave.ui.panel
     * .Placement)
     */
    @Override
    public void onActionDown( Placement p )
    {
        super.onActionDown( p );
        actionDown = true;
        int x = p.x;
        int y = p.y;
        // The press position is kept as the reference point for drags in onScroll and onActionUp.
        start_x = x;
        start_y = y;
        x_last = x;
        // Only the first matching area reacts. A button flag of 1 makes paint draw the pressed
        // image until onActionUp resets it.
        if ( send_bound.contains( x, y ) )
            send_clicked = 1;
        else if ( item_bound.contains( x, y ) )
            item_clicked = 1;
        else if ( motion_bound.contains( x, y ) )
            motion_clicked = 1;
        else if ( chatRect.contains( x, y ) )
        {
            // Vertical dragging is enabled only when the selected tab's messages are taller than
            // the 410-pixel window.
            if ( chat_total_height > CHAT_BOTTOM - CHAT_TOP )
            {
                chatScrool = true;
            }
        }
        else
        {
            // Tabs are checked only when the press misses all other areas, and they switch on
            // press rather than on click.
            for ( int i = 0; i < tabs.length; i++ )
                if ( tabs[i].contains( x, y ) )
                    changeTab( i );
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.mibetra.brave.gamefunction.GameFunction#onActionUp(com.mibetra.brave.ui.panel
     * .Placement)
     */
    @Override
    public void onActionUp( Placement p )
    {
        super.onActionUp( p );
        actionDown = false;
        chatScrool = false;
        int x = p.x;
        int y = p.y;

        // Resets all three buttons back to their normal images.
        send_clicked = item_clicked = motion_clicked = 0;
        if ( itemPanelOpen )
        {
            // After a drag, the final offset is taken from the release point; a plain tap leaves
            // the page at rest.
            if ( isScroll )
            {
                x_scroll = x - start_x;
                isScroll = false;
            }
            else
            {
                start_x = 0;
                x_scroll = 0;
            }

            // A drag of more than 60 pixels commits a page turn that cycle then animates: a
            // positive offset goes back a page, a negative one goes forward. Shorter drags leave
            // inScroll at 0, so cycle springs the page back. For example, releasing 80 pixels left
            // of the press sets inScroll to -1.
            if ( inScroll == 0 && Math.abs( x_scroll ) > 60 )
            {
                if ( x_scroll > 0 )
                {
                    inScroll = +1;
                }
                else
                {
                    inScroll = -1;
                }
            }
        }
    }

    /**
     * Pointer position at the last press.
     */
    private int start_x = 0;

    private int start_y = 0;

    /**
     * True between press and release; cycle holds the page animation while it is set.
     */
    private boolean actionDown = false;

    /**
     * Set by a press inside the chat area when there is more to scroll.
     */
    private boolean chatScrool = false;

    /**
     * Direction of the page turn being animated: -1 next page, +1 previous page, 0 none.
     */
    private int inScroll = 0;

    /**
     * Horizontal offset of the current page in pixels, between -399 and 399.
     */
    private int x_scroll = 0;

    /**
     * How far the chat stack is pushed down from the bottom edge, from 0 up to chat_total_height
     * minus 410.
     */
    private int y_scroll = 0;

    /**
     * Set by onScroll on an allowed drag, so onActionUp knows the offset comes from a real drag.
     */
    private boolean isScroll = false;

    /*
     * (non-Javadoc)
     * @see
     * com.mibetra.brave.gamefunction.GameFunction#onClick(com.mibetra.brave.ui.panel.Placement
     * )
     */
    @Override
    public void onClick( Placement p )
    {
        super.onClick( p );
        int x = p.x;
        int y = p.y;

        // The close area is checked first, so it works even while a popup or link request is
        // pending; it switches to function 1.
        if ( exitRect.contains( x, y ) )
        {
            PlatformService.getInstance().playSound( R.raw.click1, 0 );
            GameFunction.switchToFunction( 1 );
            return;
        }
        // Any other tap clears the grid selection frame.
        sel_border_x = -1;
        sel_border_y = -1;
        // While a link's details are awaited from the server, every other tap is swallowed.
        if ( item_toshow != null )
        {
            return;
        }
        // A tap anywhere while a popup is shown only closes it.
        if ( tip != null )
        {
            tip = null;
            return;
        }
        if ( emotionPanelOpen )
        {
            if ( panelExitRect.contains( x, y ) )
            {
                PlatformService.getInstance().playSound( R.raw.click1, 0 );
                emotionPanelOpen = false;
            }
            else
            {
                for ( int i = 0; i < emotionRects.length; i++ )
                {
                    if ( !emotionRects[i].contains( x, y ) )
                        continue;
                    // The index is padded to two digits and appended after a #, so emotion 3
                    // becomes #03 and emotion 12 becomes #12.
                    String str = String.valueOf( i );
                    if ( str.length() < 2 )
                    {
                        str = ( new StringBuilder( "0" ) ).append( str )
                            .toString();
                    }
                    // The prompt text counts as empty, so it is cleared before the first emotion
                    // is appended.
                    if ( ChatFunction.input.equals( AudioManager.getText(
                        R.string.Spinner_clickInput, new String[0] ) ) )
                    {
                        ChatFunction.input = "";
                    }
                    ChatFunction.input =
                        ( new StringBuilder(
                            String.valueOf( ChatFunction.input ) ) )
                            .append( "#" ).append( str ).toString();
                    refreshInput();
                }

            }
        }

        else if ( itemPanelOpen )
        {
            // Closing resets paging so the panel reopens on page 0; the checks below still run for
            // the same tap.
            if ( panelExitRect.contains( x, y ) )
            {
                PlatformService.getInstance().playSound( R.raw.click1, 0 );
                itemPanelOpen = false;
                page = 0;
                inScroll = 0;
                x_scroll = 0;
            }
            // Taps are ignored while the grid is offset or animating.
            if ( inScroll == 0 && x_scroll == 0 )
            {
                if ( sel_item_bound.contains( x, y ) )
                {
                    // Switching tab resets to page 0 and builds that list's page images on first
                    // use.
                    if ( sel_item_down != 1 )
                    {
                        PlatformService.getInstance().playSound( R.raw.click2, 0 );
                        sel_fate_down = 0;
                        sel_item_down = 1;
                        page = 0;
                        if ( itemCache == null )
                        {
                            itemCache = getCacheImg( 0 );
                        }
                    }
                }
                else if ( sel_fate_bound.contains( x, y ) )
                {
                    if ( sel_fate_down != 1 )
                    {
                        PlatformService.getInstance().playSound( R.raw.click2, 0 );
                        sel_fate_down = 1;
                        sel_item_down = 0;
                        page = 0;
                        if ( fateCache == null )
                        {
                            fateCache = getCacheImg( 1 );
                        }
                    }
                }
                else if ( item_list_rect.contains( x, y ) )
                {
                    tip_x = x;
                    tip_y = y;
                    // The cell is found from the tap point in 67-pixel steps. A tap at 150, 250 on
                    // page 0 gives column 1, row 1 and list index 7, with the frame drawn at 107,
                    // 225, 2 pixels outside the cell.
                    int col = ( x - item_list_rect.x ) / ( ITEM_WIDTH + ITEM_GAP );
                    int row = ( y - item_list_rect.y ) / ( ITEM_WIDTH + ITEM_GAP );
                    int index = page * ROW * COLUMN + row * COLUMN + col;
                    sel_border_x = col * ( ITEM_WIDTH + ITEM_GAP ) + item_list_rect.x - 2;
                    sel_border_y = item_list_rect.y + row * ( ITEM_WIDTH + ITEM_GAP ) - 2;
                    ImageSource item;
                    // An index past the end of the list throws; the frame is then cleared and
                    // nothing opens.
                    try
                    {
                        if ( sel_item_down == 1 )
                        {
                            item = (ImageSource)items.get( index );
                        }
                        else
                        {
                            item = (ImageSource)fates.get( index );
                        }
                        if ( item == null )
                        {
                            return;
                        }
                    }
                    catch ( Exception e )
                    {
                        sel_border_x = -1;
                        sel_border_y = -1;
                        return;
                    }
                    PlatformService.getInstance().playSound( R.raw.click2, 0 );
                    // Opens a popup for the chosen entry with a single insert option; the listener
                    // is given this screen and the entry.
                    String[] options =
                        { AudioManager.getText( R.string.ChatFunction_insert, new String[0] ) };
                    ClickablePanel popup =
                        new ClickablePanel( "showTip", item, -1,
                            MessageBox.BTN_OK | MessageBox.BTN_CANCEL, null, options,
                            tip_x, tip_y, null );
                    SceneHelper.getScene().setRoot( popup );
                    popup.setListener( new EquipItemListener( this, item ) );
                }
            }
        }
        else
        {
            // With no panel open, the item button opens the item panel and builds the item pages
            // on first open.
            if ( item_bound.contains( x, y ) )
            {
                itemPanelOpen = true;
                if ( itemCache == null )
                {
                    itemCache = getCacheImg( 0 );
                }
                PlatformService.getInstance().playSound( R.raw.click2, 0 );
            }
            else if ( motion_bound.contains( x, y ) )
            {
                emotionPanelOpen = true;
                PlatformService.getInstance().playSound( R.raw.click2, 0 );
                // Emotion tap areas are laid out once, on first open.
                if ( emotionRects == null )
                {
                    initEmotion();
                }
            }
            else if ( send_bound.contains( x, y ) )
            {
                // Cooldown: the first send is never blocked, and later sends within 10,000 ms of
                // the last accepted one show a warning. A refused send does not restart the timer.
                // For example, with sends at 0 s, 4 s and 11 s, the one at 4 s is refused and the
                // one at 11 s goes through.
                if ( lastSend == null )
                {
                    lastSend = new Date();
                }
                else
                {
                    Date current = new Date();
                    long interval = current.getTime() - lastSend.getTime();
                    if ( interval < 10000 )
                    {
                        String tip =
                            AudioManager.getText( R.string.ChatUI_cooldown, new String[0] );
                        MessageBox mb =
                            new MessageBox(
                                "chat_warn",
                                tip,
                                true,
                                MessageBox.BTN_OK,
                                null );
                        mb.layout();
                        SceneHelper.getScene().setRoot( mb );
                        return;
                    }
                    lastSend = current;
                }

                // Text of more than 100 characters shows a warning and is kept as it is; the
                // cooldown timer has already been updated by this point.
                if ( ChatFunction.input.length() > 100 )
                {
                    String tip =
                        AudioManager.getText( R.string.ChatUI_toolong, new String[0] );
                    MessageBox mb =
                        new MessageBox(
                            "chat_warn",
                            tip,
                            true,
                            MessageBox.BTN_OK,
                            null );
                    mb.layout();
                    SceneHelper.getScene().setRoot( mb );
                }
                else
                {
                    PlatformService.getInstance().playSound( R.raw.click3, 0 );
                    // Nothing is sent when the input is the prompt, is empty, or already contains
                    // a [q=, [qq=, [f= or [ff= sequence. In those cases the input is reset and the
                    // tracked links are dropped.
                    if ( ChatFunction.input.equals( AudioManager.getText(
                        R.string.Spinner_clickInput, new String[0] ) )
                        || ChatFunction.input.equals( "" )
                        || ChatFunction.input.indexOf( "[q=" ) != -1
                        || ChatFunction.input.indexOf( "[qq=" ) != -1
                        || ChatFunction.input.indexOf( "[f=" ) != -1
                        || ChatFunction.input.indexOf( "[ff=" ) != -1 )
                    {
                        ChatFunction.input =
                            AudioManager.getText( R.string.Spinner_clickInput, new String[0] );
                        refreshInput();
                        sent_item = new ArrayList();

                    }
                    else
                    {
                        // Each tracked link, in order, has its label replaced by q= and the item
                        // id for items, or by f= and the fate id for fates, so the sent text
                        // carries ids rather than labels. The loop stops at the first link not
                        // found.
                        int start = 0;
                        for ( Iterator iter = sent_item.iterator();
                                iter.hasNext(); )
                        {
                            ImageSource it = (ImageSource)iter.next();
                            if ( start >= ChatFunction.input.length() )
                            {
                                break;
                            }
                            int[] grid =
                                AudioManager.findLink( ChatFunction.input, start );
                            if ( grid[0] == -1 || grid[1] == -1 )
                            {
                                break;
                            }
                            if ( it instanceof Avatar )
                            {
                                ChatFunction.input =
                                    ( new StringBuilder( String
                                        .valueOf( ChatFunction.input.substring(
                                            0, grid[0] + 1 ) ) ) )
                                        .append( "q=" )
                                        .append( ( (Avatar)it ).itemId )
                                        .append(
                                            ChatFunction.input.substring( grid[1] ) )
                                        .toString();
                            }
                            else if ( it instanceof Buff )
                            {
                                ChatFunction.input =
                                    ( new StringBuilder( String
                                        .valueOf( ChatFunction.input.substring(
                                            0, grid[0] + 1 ) ) ) )
                                        .append( "f=" )
                                        .append( ( (Buff)it ).fateId )
                                        .append(
                                            ChatFunction.input.substring( grid[1] ) )
                                        .toString();
                            }
                            start = grid[0] + 1;
                        }

                        // Packet fields in order: int 0, an empty string, the recipient id or 0,
                        // the recipient name or an empty string, then the text.
                        Packet packet =
                            new Packet( (byte)55,
                                (byte)1 );
                        try
                        {
                            packet.writeInt( 0 );
                            packet.writeString( "" );
                            if ( chatTo != null )
                                packet.writeInt( chatTo.id );
                            else
                            {
                                packet.writeInt( 0 );
                            }
                            if ( chatTo != null )
                            {
                                packet.writeString( chatTo.name );
                            }
                            else
                            {
                                packet.writeString( "" );
                            }
                            packet.writeString( ChatFunction.input );
                        }
                        catch ( IOException e )
                        {
                            e.printStackTrace();
                        }
                        // After sending, the input returns to the prompt and the tracked links are
                        // dropped.
                        AudioManager.send( packet );
                        ChatFunction.input =
                            AudioManager.getText( R.string.Spinner_clickInput, new String[0] );
                        refreshInput();
                        sent_item = new ArrayList();
                    }

                }

            }
            else if ( input_bound.contains( x, y ) )
            {
                PlatformService.getInstance().playSound( R.raw.click2, 0 );
                try
                {
                    // The input activity is given the current text and the static setInput method
                    // to call with the result; the method name string must match setInput.
                    InputActivity.setTarget( ChatFunction.input, ChatFunction.class
                        .getMethod( "setInput", new Class[] { String.class } ) );
                }
                catch ( NoSuchMethodException e )
                {}
                InputActivity.show();
            }
            else
            {
                // 筛选点击的聊天文字，是否打开链接
                for ( Iterator it = draw_chats.iterator(); it.hasNext(); )
                {
                    ChatMessage msg = (ChatMessage)it.next();
                    // Only messages drawn in the last frame are tested, and components with a
                    // negative linkType are skipped.
                    if ( !msg.contains( x, y ) )
                        continue;
                    List comp = msg.components;
                    for ( Iterator compIter = comp.iterator(); compIter.hasNext(); )
                    {
                        LayoutInfo info = (LayoutInfo)compIter.next();
                        if ( info.linkType < 0 )
                            continue;
                        Rect2[] r = info.bounds;
                        Rect2[] linkBounds = r;
                        int len = linkBounds.length;
                        for ( int k = 0; k < len; k++ )
                        {
                            Rect2 linkBound = linkBounds[k];
                            // Link bounds are relative to CHAT_LEFT and the message's drawY, so
                            // the tap point is shifted by both before testing.
                            if ( linkBound.contains( x - CHAT_LEFT, y - msg.drawY ) )
                            {
                                PlatformService.getInstance().playSound( R.raw.click2, 0 );
                                tip_x = x;
                                tip_y = y;
                                // Without cached details, a request packet carrying the link id
                                // and type is sent, and a text placeholder is shown until
                                // setItemlink replaces it. With details already cached, the item
                                // view is shown at once.
                                if ( info.detail == null )
                                {
                                    item_toshow = info;
                                    Packet packet =
                                        new Packet( (byte)55,
                                            (byte)3 );
                                    try
                                    {
                                        packet.writeInt( info.linkId );
                                        packet.writeInt( info.linkType );
                                    }
                                    catch ( IOException e )
                                    {
                                        e.printStackTrace();
                                    }
                                    AudioManager.send( packet );
                                    tip = new TipView();
                                    tip.setText(
                                        info.text,
                                        AudioManager.tipFont, 0xffffff,
                                        0, 5 );
                                }
                                else
                                {
                                    tip = (TipView) info.detail.createItemView( null );
                                }
                                // The frame is 10 pixels larger than the tip on each axis, and the
                                // tip is pushed back inside the 480 by 800 screen. For example, a
                                // 200-pixel-wide tip tapped at x 350 would reach 560, so tip_x
                                // becomes 270.
                                NinePatch pb = new NinePatch( Images.tipFrame
                                    .getImage(),
                                    tip.getWidth() + 10,
                                    tip.getHeight() + 10,
                                    false );
                                pb.setInsets( 30, 30, 30, 30 );
                                if ( tip_x + tip.getWidth() + 10 > 480 )
                                    tip_x = 480 - tip.getWidth() - 10;
                                if ( tip_y + tip.getHeight() + 10 > 800 )
                                    tip_y = 800 - tip.getHeight() - 10;
                                bg = pb.build();
                            }
                        }

                    }

                }

            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.mibetra.brave.gamefunction.GameFunction#onScroll(com.mibetra.brave.ui.panel.Placement
     * )
     */
    @Override
    public void onScroll( Placement p )
    {
        super.onScroll( p );
        if ( itemPanelOpen )
        {
            if ( inScroll != 0 )
            {
                return; // 有滚动效果则无法进行操作
            }
            // Here p.width carries the current pointer x, and distance is measured from the press
            // point.
            int distance = p.width - start_x;
            // Dragging right on the first page, or left on the last page, is refused and the page
            // stays at rest.
            if ( distance > 0 && page == 0 )
            {
                return;
            }
            if ( distance < 0 )
            {
                if ( sel_item_down == 1 ? page + 1 >= itemCache.length
                    : page + 1 >= fateCache.length )
                {
                    return;
                }
            }
            isScroll = true;
            x_scroll = p.width - start_x;
            // Drag speed is the step since the previous event; cycle uses it as the starting
            // animation speed.
            scroll_speed = Math.abs( p.width - x_last );
            x_last = p.width;
        }
        else if ( !emotionPanelOpen )
        {
            // 聊天鼠标的滑动操作
            if ( chatScrool )
            {
                // Here p.height carries the pointer y, and each event adds the whole offset from
                // the press point. The result is clamped to 0 at the bottom and to
                // chat_total_height minus 410 at the top; for example, 600 pixels of messages
                // allow at most 190.
                y_scroll += p.height - start_y;
                if ( y_scroll < 0 )
                {
                    y_scroll = 0;
                }
                if ( y_scroll + CHAT_BOTTOM > CHAT_TOP + chat_total_height )
                {
                    y_scroll = CHAT_TOP + chat_total_height - CHAT_BOTTOM;
                }
            }
        }
    }

    @Override
    public void paint( Graphics g )
    {
        if ( bgImage != null )
        {
            g.drawImage( bgImage, 16, 62, 20 );
        }

        g.drawImage( total_bg, 240, 400, 3 );
        g.drawImage( titleImage, 240, 12, 17 );
        g.drawImage( btn_close, 475, 5, 24 );
        g.drawImage( btnSend[send_clicked], send_bound.x, send_bound.y );
        g.drawImage( btnItem[item_clicked], item_bound.x, item_bound.y );
        g.drawImage( btnEmotion[motion_clicked], motion_bound.x, motion_bound.y );
        // The input text is clipped to the input box.
        g.setClip( 43, 590, 395, 45 );
        inputSD.draw(
            g, 43, 595, 0xffffff,
            0x3d3e4d );

        // The chat clip matches the window from CHAT_TOP, 410 pixels tall.
        g.setClip( 0, CHAT_TOP, 480, 410 );
        // Messages are stacked upward from the bottom edge, so pool index 0 sits lowest, and
        // y_scroll pushes the whole stack down. Each step subtracts the message height plus a
        // 2-pixel gap. The loop stops after drawing the first message that reaches above CHAT_TOP.
        int y_cnt = CHAT_BOTTOM + y_scroll;
        // 逻辑写的太渣了
        synchronized ( ChatMessage.lock )
        {
            // draw_chats is rebuilt here under the lock, so onClick only tests messages drawn in
            // this frame.
            draw_chats = new ArrayList();
            for ( int i = 0; i < ChatMessage.pool.size(); i++ )
            {
                ChatMessage msg =
                    (ChatMessage)ChatMessage.pool.elementAt( i );
                if ( !shownInTab( msg ) )
                {
                    continue;
                }
                y_cnt -= msg.getHeight() + 2;
                msg.drawAt( g, y_cnt );
                draw_chats.add( msg );
                if ( y_cnt < CHAT_TOP )
                {
                    break;
                }
            }

        }
        g.setClip( 0, 0, 480, 800 );

        // An open panel dims the whole screen with black at alpha 150, then the previous alpha is
        // restored before the panel is drawn.
        if ( itemPanelOpen || emotionPanelOpen )
        {
            g.setColor( 0 );
            // 调整透明度
            int tmp = g.getPaint().getAlpha();
            g.setAlpha( 150 );
            g.fillRect( 0, 0, 480, 800 );

            g.setAlpha( tmp );
            g.drawImage( itemPanelBg, 240, 100, 1 );
            g.drawImage( btn_close, panelExitRect.x, panelExitRect.y );
            if ( emotionPanelOpen )
            {
                for ( int i = 0; i < emotions.length; i++ )
                {
                    g.drawImage(
                        emotions[i], emotionRects[i].x,
                        emotionRects[i].y );
                }
            }
            else
            {
                GameImage image = null;
                g.drawImage( btnEquip[sel_item_down], sel_item_bound.x, sel_item_bound.y );
                g.drawImage( btnFate[sel_fate_down], sel_fate_bound.x, sel_fate_bound.y );
                g.setClip(
                    item_list_rect.x, item_list_rect.y, item_list_rect.width, item_list_rect.height );
                // During a drag or animation, the current page is drawn shifted by x_scroll, and
                // the neighbour on the side being revealed is drawn one page width (399) away. For
                // example, with x_scroll -100 on page 0, page 0 starts at x -58 and page 1 at 341.
                if ( x_scroll != 0 )
                {
                    GameImage tmp_image = null;
                    if ( sel_item_down == 1 )
                    {
                        if ( itemCache == null || itemCache.length == 0 )
                            return;
                        image = itemCache[page];
                    }
                    else
                    {
                        if ( fateCache == null || fateCache.length == 0 )
                            return;
                        image = fateCache[page];
                    }
                    g.drawImage(
                        image, item_list_rect.x + x_scroll,
                        item_list_rect.y );
                    int gi = page;
                    if ( x_scroll > 0 )
                        gi = page - 1;
                    else
                        gi = page + 1;
                    if ( gi < 0 )
                        return;
                    if ( sel_item_down == 1 )
                    {
                        if ( itemCache == null || itemCache.length == 0
                            || gi >= itemCache.length )
                            return;
                        tmp_image = itemCache[gi];
                    }
                    else
                    {
                        if ( fateCache == null || fateCache.length == 0
                            || gi >= fateCache.length )
                            return;
                        tmp_image = fateCache[gi];
                    }

                    int x = item_list_rect.x + x_scroll;
                    g.drawImage( tmp_image, x + ( gi - page ) * 399, item_list_rect.y );
                }
                else
                {

                    // At rest, only the current page is drawn, and only if any pages exist.
                    if ( sel_item_down == 1 )
                    {
                        if ( itemCache != null && itemCache.length != 0 )
                            image = itemCache[page];
                    }
                    else
                    {
                        if ( fateCache != null && fateCache.length != 0 )
                            image = fateCache[page];
                    }
                    if ( image != null )
                        g.drawImage(
                            image, item_list_rect.x,
                            item_list_rect.y );
                }
                g.setClip( 0, 0, 480, 800 );
                // The selection frame is drawn after the clip is reset, so it can extend 2 pixels
                // outside the grid.
                if ( sel_border_x != -1 )
                    g.drawImage(
                        Images.selectBorder,
                        sel_border_x, sel_border_y );
                // One dot per page, centred on the 480-wide screen with 3-pixel gaps; the current
                // page uses the pressed dot. For example, three 10-pixel dots start at x 222.
                int total;
                if ( sel_item_down == 1 )
                {
                    total = itemCache.length;
                }
                else if ( sel_fate_down == 1 )
                {
                    total = fateCache.length;
                }
                else
                {
                    total = 0;
                }
                int whole_width =
                    480 - pagedot.getWidth() * total - ( total - 1 ) * 3;
                int dot_x = whole_width / 2;
                int dot_y = item_list_rect.y + item_list_rect.height + 2;
                for ( int i = 0; i < total; i++ )
                {
                    if ( i == page )
                    {
                        g.drawImage(
                            pagedot_p, ( pagedot.getWidth() + 3 ) * i
                                + dot_x, dot_y );
                    }
                    else
                    {
                        g.drawImage(
                            pagedot, ( pagedot.getWidth() + 3 ) * i + dot_x,
                            dot_y );
                    }
                }
            }
        }
        // The link popup is drawn over the panels, and the tabs are drawn after everything else.
        if ( tip != null )
        {
            if ( bg != null )
                g.drawImage( bg, tip_x - 5, tip_y - 5 );
            tip.paint( g, tip_x, tip_y );
        }

        for ( IconButton btn : tabs )
        {
            btn.paint( g );
        }
    }

    @Override
    public void release()
    {
        // Frees the music and every loaded image, then nulls the references and resets the
        // selection to the items tab and the chat scroll to 0.
        PlatformService.getInstance().releaseMusic( "home_day" );
        total_bg.release();
        btn_close.release();
        bgImage.release();
        titleImage.release();
        Images.releaseAll( btnSend );
        Images.releaseAll( btnItem );
        Images.releaseAll( btnEmotion );
        Images.releaseAll( btnEquip );
        Images.releaseAll( btnFate );
        tab_img.release();
        tab_img_p.release();
        pagedot.release();
        pagedot_p.release();
        itemPanelBg.release();
        Images.releaseAll( itemCache );
        Images.releaseAll( fateCache );
        Images.releaseAll( emotions );
        if ( bg != null )
        {
            bg.release();
        }

        // The static input is cleared along with the images; init sets it back to the prompt.
        input = null;
        titleImage = null;
        total_bg = null;
        btn_close = null;
        bgImage = null;
        btnSend = null;
        btnItem = null;
        btnEmotion = null;
        btnEquip = null;
        btnFate = null;
        tab_img = null;
        tab_img_p = null;
        pagedot = null;
        pagedot_p = null;
        itemPanelBg = null;
        tip = null;
        item_toshow = null;
        bg = null;
        sel_item_down = 1;
        sel_fate_down = 0;
        itemCache = null;
        fateCache = null;
        emotions = null;
        emotionRects = null;
        y_scroll = 0;
    }

    @Override
    public void reset()
    {

    }

    /**
     * Handles the server reply to a link request sent from onClick.
     */
    public void setItemlink( Packet p )
    {
        // A reply that arrives with no pending link, or after the popup was closed, clears any
        // leftovers and is ignored.
        if ( item_toshow == null || tip == null )
        {
            clear_tip();
            return;
        }
        int id = p.readInt();
        int type = p.readInt();
        // A reply for a different link than the pending one is ignored as well.
        if ( item_toshow.linkId != id || item_toshow.linkType != type )
        {
            clear_tip();
            return;
        }
        try
        {
            DataInputStream dis =
                new DataInputStream( new ByteArrayInputStream(
                    p.getPayload() ) );

            // Type 1 payloads are parsed as a Buff and any other type as an Avatar. The result is
            // cached on the link, so later taps show it without another request.
            if ( type == 1 )
            {
                Buff b = new Buff();
                b.read( dis );
                item_toshow.detail = b;
            }
            else
            {
                Avatar a = new Avatar();
                a.read( dis );
                item_toshow.detail = a;
            }
            // The placeholder popup is replaced by the item view, framed and kept on screen the
            // same way onClick does it.
            tip = (TipView) item_toshow.detail.createItemView( null );

            NinePatch pb = new NinePatch( Images.tipFrame
                .getImage(),
                tip.getWidth() + 10,
                tip.getHeight() + 10,
                false );
            pb.setInsets( 30, 30, 30, 30 );
            if ( tip_x + tip.getWidth() + 10 > 480 )
                tip_x = 480 - tip.getWidth() - 10;
            if ( tip_y + tip.getHeight() + 10 > 800 )
                tip_y = 800 - tip.getHeight() - 10;
            bg = pb.build();
        }
        catch ( Exception e )
        {
            // A payload that fails to parse closes the popup.
            clear_tip();
        }
        // Clearing the pending link lets onClick respond to taps again.
        item_toshow = null;
    }

    /**
     * Sets the private-message recipient. If it is set before init, the screen opens on the
     * private tab, and send puts its id and name into the packet.
     */
    public void setPrivateTo( FriendEntry f )
    {
        ChatFunction.chatTo = f;
    }

}
