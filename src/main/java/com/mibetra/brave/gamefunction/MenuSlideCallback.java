/*
 * Starts the title menu's button animations once the banner's slide-in action completes: the
 * start, login and web buttons each run the show sequence paired with them in the constructor.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.scene.sprite.Button;

/** Runs when the title screen's banner has slid in: each menu button plays its show sequence. */
final class MenuSlideCallback implements ActionListener
{
    final LogoFunction owner;
    private final Button start, login, web;
    private final Sequence showStart, showLogin, showWeb;

    MenuSlideCallback(LogoFunction owner, Button start, Sequence showStart, Button login, Sequence showLogin,
            Button web, Sequence showWeb)
    {
        this.owner = owner;
        this.start = start;
        this.showStart = showStart;
        this.login = login;
        this.showLogin = showLogin;
        this.web = web;
        this.showWeb = showWeb;
    }

    @Override
    public final void onComplete(EffectNode banner)
    {
        // All three sequences start in this one call, so the buttons animate together rather than
        // one after another.
        start.runAction(showStart);
        login.runAction(showLogin);
        web.runAction(showWeb);
    }
}
