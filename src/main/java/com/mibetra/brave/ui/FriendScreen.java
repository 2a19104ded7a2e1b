/*
 * Builds the friends pop-up: a non-modal 480x800 screen that dims what lies behind it and shows a
 * title, a close button, a three-tab bar, a search area and one list. The list reads currentList
 * through FriendListAdapter. setAlpha2 swaps that list between the player's friends, requests and
 * suggestions, reshaping it and hiding or showing the search area. Tab buttons reach setAlpha2
 * through FriendTabListener, the search field and button feed FriendSearchInputListener and
 * FriendSearchListener, and update rewrites the tab labels with current counts.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.ListPanel;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.ToggleGroup;
import com.mibetra.brave.ui.panel.Widget;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.GameState;

import java.util.Vector;

public final class FriendScreen extends PanelScreen {

    /**
     * Holds the tab last laid out by setAlpha2; it starts at -1 so that the constructor's call
     * lays out tab 0.
     */
    private int currentTab;

    private ListPanel friendList;

    /**
     * The Vector the list shows; FriendListAdapter reads it and setAlpha2 replaces it.
     */
    Vector currentList;

    private Panel listContainer;

    /**
     * The editable search field inside the search area; InputActivity is opened on it, and
     * FriendSearchListener reads its text.
     */
    Button2 selfNameField;


    ToggleGroup tabBar;

    
    public FriendScreen()
    {
        currentTab = -1;
        selfNameField = new Button2("selfname");
        currentList = GameState.LocalPlayer.friends;
        setName("friendContainer");
        setFlags(DEFAULT_FLAGS);
        setBounds(new Rect2(0, 0, 480, 800));
        modal = false;
        createOverlay();
        Panel pRoot = new Panel();
        pRoot.setFlags(DEFAULT_STYLE);
        pRoot.setBounds(new Rect2(0, 0, 480, 800));
        
        //title icon
        Button btnColortitle = new Button("", "");
        btnColortitle.addFlag(Widget.FLAG_NO_TOUCH);
        btnColortitle.setImageSource("color_bar");
        int wd = btnColortitle.getImage().getWidth();
        int ht = btnColortitle.getImage().getHeight();
        // Centred across the 480-px width: a bar 400 px wide sits at x 40.
        pRoot.add(btnColortitle, new Rect2((480 - wd) / 2, 20, wd, ht));
        
        //title
        Button btnTitle = new Button("", "");
        btnTitle.addFlag(Widget.FLAG_NO_TOUCH);
        btnTitle.setImageSource("title_friend");
        wd = btnTitle.getImage().getWidth();
        ht = btnTitle.getImage().getHeight();
        pRoot.add(btnTitle, new Rect2(btnColortitle.getX() + (btnColortitle.getWidth() - wd) / 2, btnColortitle.getY() + (btnColortitle.getHeight() - ht) / 2, wd, ht));

        //close btn
        Button btnClose = new Button("", "");
        btnClose.setImageSource("btn_close");
        wd = btnClose.getImage().getWidth();
        ht = btnClose.getImage().getHeight();
        btnClose.addListener(new FriendCloseListener(this, btnClose));
        pRoot.add(btnClose, new Rect2(475 - wd, 5, wd, ht));
        
        //tab bar
        ToggleGroup grpTabbar = new ToggleGroup("btn_toggle_long", "btn_toggle_long_sel");
        grpTabbar.setBounds(new Rect2(30, 69, 411, 43));
        // The first label embeds the friend count at build time; update rewrites the first two
        // labels later.
        String label_arg_1[] = { "\u597D\u53CB(" + GameState.LocalPlayer.friends.size() +"/50)", "\u597D\u53CB\u7533\u8BF7", "\u597D\u53CB\u641C\u7D22" };
        for(int i = 0; i < label_arg_1.length; i++)
        {
            Button btn = new Button("shop_tabidx_" + i, label_arg_1[i]);
            grpTabbar.add(btn);
            btn.addListener(new FriendTabListener(this, grpTabbar, i));
        }

        grpTabbar.clearCache();
        tabBar = grpTabbar;
        pRoot.add(grpTabbar);
        
        listContainer = new Panel();
        listContainer.setBounds(new Rect2(23, 107, 432, 223));
        listContainer.setImageSource("bg_friend");
        // setFlags replaces the flags, so the search area starts hidden until tab 2 removes the
        // flag.
        listContainer.setFlags(Widget.FLAG_HIDDEN);
        pRoot.add(listContainer);
        Button2 pn1 = new Button2("selfname");
        pn1.setText(GameState.LocalPlayer.name);
        pn1.setBounds(new Rect2(103, 58, 200, 30));
        pn1.setFlags(Widget.FLAG_TEXT_CENTER);
        listContainer.add(pn1);

        selfNameField.setText("");
        selfNameField.setBounds(new Rect2(47, 156, 200, 36));
        selfNameField.setFlags(Widget.FLAG_EDITABLE);
        selfNameField.addListener(new FriendSearchInputListener(this));
        listContainer.add(selfNameField);
        Button btnSearch = new Button("", "");
        btnSearch.setImageSource("btn_search");
        btnSearch.setText("\u641C\u7D22");
        btnSearch.addListener(new FriendSearchListener(this, btnSearch));
        listContainer.add(btnSearch, new Rect2(265, 156, 127, 41));
        Button2 pn3 = new Button2("selfname");
        pn3.setText("\u641C\u7D22");
        pn3.setBounds(new Rect2(270, 153, 127, 41));
        // A FLAG_NO_TOUCH text label drawn over the search button, offset 5 px right and 3 px up.
        pn3.setFlags(Widget.FLAG_NO_TOUCH | Widget.FLAG_TEXT_CENTER);
        listContainer.add(pn3);
        friendList = new ListPanel("friendListPanel", new FriendListAdapter(this));
        // Height 834 - 212 - 34 = 588, the same height tabs 0 and 1 use.
        friendList.setBounds(new Rect2(22, 125, 433, 834 - 212 - 34));
        friendList.clearCache();
        pRoot.add(friendList);
        setRoot(pRoot);
        // This must run last, because it touches listContainer, friendList and tabBar; with
        // currentTab at -1 it lays out tab 0 and fills the labels.
        setAlpha2(0);
        
    }

    @Override
    public final void update()
    {
        tabBar.getItem(0).setText("\u597D\u53CB(" + GameState.LocalPlayer.friends.size() +"/50)");
        // The requests tab shows a count only when there is at least one request.
        if(GameState.LocalPlayer.requests.size() > 0)
            tabBar.getItem(1).setText("\u597D\u53CB\u7533\u8BF7(" + GameState.LocalPlayer.requests.size() +")");
        else
            tabBar.getItem(1).setText("\u597D\u53CB\u7533\u8BF7");
        if(friendList != null)
            friendList.update();
    }

    public final void setAlpha2(int tab)
    {
        // Re-selecting the current tab skips the layout but still refreshes the labels and the
        // list.
        if(currentTab != tab)
        {
            switch(tab)
            {
            // A tab outside 0 to 2 only points the list at friends, keeps the current layout, and
            // is still stored as currentTab.
            default:
                currentList = GameState.LocalPlayer.friends;
                break;

            case 0:
                currentList = GameState.LocalPlayer.friends;
                listContainer.addFlag(Widget.FLAG_HIDDEN);
                friendList.setBounds(new Rect2(22, 125, 433, 588));
                friendList.clearCache();
                friendList.setName("friendListPanel0");
                break;

            case 1:
                currentList = GameState.LocalPlayer.requests;
                listContainer.addFlag(Widget.FLAG_HIDDEN);
                friendList.setBounds(new Rect2(22, 125, 433, 588));
                friendList.clearCache();
                friendList.setName("friendListPanel1");
                break;

            case 2:
                currentList = GameState.LocalPlayer.suggestions;
                listContainer.removeFlag(Widget.FLAG_HIDDEN);
                // Tab 2 moves the list below the search area: y 335 with height 370 ends at 705,
                // against 125 + 588 = 713 for the other tabs.
                friendList.setBounds(new Rect2(22, 335, 433, 370));
                friendList.clearCache();
                friendList.setName("friendListPanel2");
                break;
            }
            currentTab = tab;
        }
        update();
    }

}
