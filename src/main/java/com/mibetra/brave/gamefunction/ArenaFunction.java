/*
 * Runs the arena screen on top of the "frmPKUI" panel. prepare loads that panel hidden, adds it to
 * the scene and sends a request packet. isPrepared then polls the panel's script until it reports
 * ready. init fills in the player's details, reads the remaining time, challenge count and
 * cooldown from ConfigStore, and turns them into end timestamps. cycle uses those timestamps on
 * each tick to refresh the countdown, the count text and the challenge buttons. release drops the
 * panel, the config keys and the background, so prepare must run again before init or cycle, which
 * both dereference frame.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import engine.core.platform.PlatformService;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.MessageCenterPanel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.GameView;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.ExpBookItem;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.net.Packet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 竞技功能
 * 
 */
public final class ArenaFunction extends GameFunction
{
    /**
     * Loaded in init, drawn by paint at 240,400 and recycled in release; it stays null if loading
     * it throws.
     */
    private GameImage               backgroundImage;
    public static Avatar            arenaHolder;
    /** The icon of arena tokens in the rank reward rows; the project holds no image for it. */
    public GameImage                tokenIcon;

    /** The arena function of GameFunction's table (ListPanel's reward rows read it). */
    public static ArenaFunction getInstance()
    {
        return GameFunction.getArenaFunction();
    }
    /**
     * Null until prepare and again after release; init, cycle and isPrepared all read widgets
     * through it.
     */
    private PanelScreen        frame;
    /**
     * Held in minutes, as read from ConfigStore; cycle compares it with the stored value to notice
     * a new one.
     */
    private int                     remainingTime; // 剩余的时间
    private int                     pvpTimes; // 玩家pvp次数
    /**
     * A value of -1 means no cooldown; cycle sets it to -1 once cdEndTime has passed.
     */
    private int                     cdTimes; // CD秒数
    /**
     * All three are epoch milliseconds taken from Calendar, so they compare directly with the time
     * read in cycle.
     */
    private long                    startTime, endTime, cdEndTime;
    /**
     * Whole minutes left, truncated; for example 125000 ms left gives 2.
     */
    private int                     leftTime;
    private long                    lastTime;

    public ArenaFunction()
    {
        super( 3 );
    }

    private void setChallengeButtonsEnabled( boolean enable )
    {
        String btnName;
        Widget btn;
        // The buttons are looked up as btnTiaozhan1 through btnTiaozhan4, and a name the panel
        // lacks is skipped instead of failing.
        for ( int i = 1; i <= 4; i++ )
        {
            btnName = "btnTiaozhan" + i;
            btn = frame.findByName( btnName );
            if ( btn != null )
            {
                // Every call marks the button clickable. The argument only drives setHidden, so
                // passing false takes the buttons out of touch.
                btn.addFlag( Widget.FLAG_CLICKABLE );
                btn.setHidden( enable );
            }
        }
    }

    /*
     * 打开竟斗排名界面
     */
    public static void openRankPanel()
    {
		MessageCenterPanel.show( 4 );
    }

    /**
     * Returns the value from the last cycle: 0 before any cycle, and it goes negative only once
     * the end is a full minute past, since -90000 ms becomes -1.
     */
    public final int getLeftMinutes()
    {
        return leftTime;
    }

    /*
     * 刷新剩余时间和挑战次数
     * @see com.mibetra.brave.gamefunction.GameFunction#cycle()
     */
    @Override
    public final void cycle()
    {
        // The single timestamp used for both the arena countdown and the cooldown in this tick.
        long currentTime = Calendar.getInstance().getTime().getTime();

        int newRemainingTime = ConfigStore.getInt( "remainingTime" );
        // A changed stored value restarts the countdown from now; 30 minutes gives endTime = now +
        // 1800000 ms.
        if ( newRemainingTime != remainingTime )
        {
            remainingTime = newRemainingTime;
            startTime = Calendar.getInstance().getTime().getTime();
            endTime = (startTime + remainingTime * 60 * 1000);
        }

        long tempLeft = lastTime;
        lastTime = (endTime - currentTime);
        leftTime = (int)(lastTime / 1000 / 60);

        // The label is only rewritten while time remains, so after the end it keeps the last text
        // shown.
        if ( lastTime >= 0 )
        {
            // Milliseconds are passed to formatTime as seconds; 125000 ms becomes 125.
            int leftTime = (int)lastTime;
        	frame.findByName( "lefttime" ).setText( AudioManager.formatTime( leftTime / 1000 ) );
        }

        // Book entry 6 supplies freeCount, payCount and payPrice for the count text.
        ExpBookItem book = GameState.getBookItem( 6 );
        String txt = null;

        // pvpTimes is read only in init, so the branch chosen here does not change until init runs
        // again.
        if ( pvpTimes <= 0 )
        {
            txt = com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaPvptimes, new String[ 0 ] );
            frame.findByName( "pvptimes" ).setText( txt );
            setChallengeButtonsEnabled( false );
        }
        else
        {
        	// With no cooldown, pvpCdMsg is set to 1. Free attempts take priority over paid ones,
        	// and if both counts are zero the text stays empty.
        	if ( cdTimes == -1 )
            {
                ConfigStore.putInt( "pvpCdMsg", 1 );
                txt = "";
                if ( book.freeCount > 0 )
                {
                    txt += com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaFreeCount, new String[] { String.valueOf( book.freeCount ) } );
                }
                else if ( book.payCount > 0 )
                {
                    txt += com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaPayCount, new String[] { String.valueOf( book.payCount ), String.valueOf( book.payPrice ) } );
                }

            	frame.findByName( "pvptimes" ).setText( txt );
                setChallengeButtonsEnabled( true );
            }
            else
            {
        		ConfigStore.putInt( "pvpCdMsg", 0 );
                // This is seconds, shadowing the field. Once it reaches zero, cdTimes becomes -1
                // and the next cycle takes the no-cooldown branch.
                long leftTime = (cdEndTime - currentTime) / 1000;
                if ( leftTime <= 0 )
                    cdTimes = -1;

                txt = "";

                if ( book.freeCount > 0 )
                {
                    txt += com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaFreeCount, new String[] { String.valueOf( book.freeCount ) } );
                }
                else if ( book.payCount > 0 )
                {
                    txt += com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaPayCount, new String[] { String.valueOf( book.payCount ), String.valueOf( book.payPrice ) } );
                }

                // Both values are stored for other readers; 95 seconds is stored as its formatted
                // text and as 1 whole minute.
                ConfigStore.putObject("leftTime", AudioManager.formatTime( (int)leftTime ));
                ConfigStore.putInt("leftTimeMinute", (int)(leftTime/60.0));

                frame.findByName( "pvptimes" ).setText( txt +  "" );
    			setChallengeButtonsEnabled( true );
			}

    	}

    }

    /*
     * 初始化竟技界面
     * @see com.mibetra.brave.gamefunction.GameFunction#init()
     */
    @Override
    public final void init()
    {
    	// Shows the bottom navigation provided by GameFunction before the panel is filled.
    	ArenaFunction.super.showBottomNav();

        //playAudio
    	PlatformService.getInstance().loadMusic( "ladder" );
    	PlatformService.getInstance().playMusic( "ladder" , true);
        //end playAudio

        Widget user = frame.getRoot();
    	user.setFlags(Widget.DEFAULT_STYLE);
    	frame.setFlags(Widget.DEFAULT_STYLE);

        GameImage gameImage = null;
        String filename = "head_" + Images.getHeadName( GameState.LocalPlayer.job, GameState.LocalPlayer.gender );
        // An IOException here is only printed. If the background fails, the head image is not
        // attempted either.
        try
    	{
    		backgroundImage = GameImage.fromResource(LoongActivity.instance, R.drawable.back_ground);
    		gameImage = GameImage.fromStream( new ByteArrayInputStream( Images.resourcePack.readFile( filename ) ) );
    	}
    	catch ( IOException e )
    	{
    		e.printStackTrace();
    	}
        // The portrait, VIP badge and VIP label are only filled when the head image loaded.
        if ( gameImage != null )
        {
        	frame.findByName("wanjiatouxiang").setImage(gameImage);

        	frame.findByName("vipbg").setImageSource(GameState.LocalPlayer.getVipBadge());

            Button2 tempLabel = (Button2)frame.findByName("viplbl");
            tempLabel.addFlag( Widget.FLAG_SCROLLABLE );
            tempLabel.addFlag( Widget.FLAG_STRETCHED );
            tempLabel.setFocusFont( new TextPaint( null, 17 ) );
            tempLabel.setText( String.format( " V%d", GameState.LocalPlayer.vipLevel ) );
        }

        int lv = GameState.LocalPlayer.getAttribute( (byte)96 );
        // The colour derived from this attribute is handed to the name widget through setScrollX,
        // the same call used for the title colour below.
        int color = TextRenderer.getColor( lv );

        frame.findByName( "rolename" ).setFocusFont(new TextPaint( null, 17 )) ;
        frame.findByName( "rolename" ).addFlag(Widget.FLAG_SCROLLABLE) ;
        frame.findByName( "rolename" ).setScrollX( color );
        frame.findByName( "rolename" ).setText(GameState.LocalPlayer.name) ;

        String txt = null;
        TextPaint focusFont = AudioManager.labelFont;

        txt = com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaRank, new String[] { String.valueOf( GameState.LocalPlayer.arenaRank ) } );
        frame.findByName( "wanjiapaiming" ).setFocusFont(focusFont) ;
        frame.findByName( "wanjiapaiming" ).setText( txt );

        txt = com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_arenaWinRate, new String[] { String.valueOf( GameState.LocalPlayer.winRate ) } );
        frame.findByName( "wanjiashenglv" ).setFocusFont(focusFont) ;
        frame.findByName( "wanjiashenglv" ).setText( txt );

        txt = com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_totalPower, new String[] { String.valueOf( GameState.getTotalPower() ) } );
        frame.findByName( "wanjiazhanli" ).setFocusFont(focusFont) ;
        frame.findByName( "wanjiazhanli" ).setText( txt );

        frame.findByName( "liansheng" ).setFocusFont(focusFont) ;
        txt = com.galvoria.brave.handler.AudioManager.getString( R.string.ArenaFunction_straightwin, new String[] { String.valueOf( GameState.LocalPlayer.winStreak ) } );
        frame.findByName( "liansheng" ).setText( txt );

        // Timestamps are rebuilt from now. A remainingTime of 10 gives endTime = start + 600000,
        // and a cdTimes of 45 gives cdEndTime = start + 45000; -1 puts cdEndTime in the past.
        remainingTime = ConfigStore.getInt( "remainingTime" );
        pvpTimes = ConfigStore.getInt( "pvpTimes" );
        cdTimes = ConfigStore.getInt( "cdTimes" );
        startTime = Calendar.getInstance().getTime().getTime();
        endTime = startTime + remainingTime * 60 * 1000;
        cdEndTime = startTime + cdTimes * 1000;


        frame.findByName( "pvptimes" ).addFlag(Widget.FLAG_SCROLLABLE);
    	frame.findByName( "doushenbang" ).setText( AudioManager.getString(R.string.ArenaFunction_RankTitle, new String[0]) );
        frame.findByName( "doushenbang" ).setScrollX( (int)0xffffff );
        frame.findByName( "doushenbang" ).addFlag(Widget.FLAG_LOOP);

    	Button btnReward = ((Button)frame.findByName("rewardtitle") );
    	// The listener opens or requests the reward ranking and swaps this button's image on press
    	// and release.
    	btnReward.addListener(new RewardPreviewListener(this, btnReward));
    }

    /*
     * export_isPrepared = 1 竟斗场数据已准备完毕 =0 竞斗场数据尚未准备完毕
     * @see com.mibetra.brave.gamefunction.GameFunction#isPrepared()
     */
    @Override
    public final boolean isPrepared()
    {
        boolean ret = false;
        if ( frame != null )
        {
        	// Returns false while the panel is absent. Each poll that sees the script return 1
        	// calls GameView.recoverGuide2 again.
        	if(frame.getScriptHost().call( "export_isPrepared", 0, new Object[ 0 ] ) == 1)
        	{
        		ret = true;
        	}
        	else
        	{
        		ret = false;
        	}
            if ( ret )
            {
    			GameView.recoverGuide2();
    		}
        }
        return ret;
    }

    @Override
    public final void paint( Graphics g )
    {
        g.drawImage(backgroundImage, 240, 400, 3);
    }

    @Override
    public final void prepare()
    {
        // The panel starts hidden and is added to the scene before the request packet goes out.
        frame = SceneHelper.getScene().loadUi( "frmPKUI", "ui_pkui" );
        frame.setVisible( false );
        SceneHelper.getScene().addPanel( frame );
    	AudioManager.send( new Packet( (byte)49, (byte)4 ) );
    }

    @Override
    public final void release()
    {
        // Besides the three keys that init reads, the cdUseBtn key is also removed.
        frame = null;
        ConfigStore.remove( "remainingTime" );
        ConfigStore.remove( "pvpTimes" );
        ConfigStore.remove( "cdTimes" );
        ConfigStore.remove( "cdUseBtn" );
        Images.recycle(backgroundImage);
    }

    @Override
    public final void reset()
    {
    }
}
