/*
 * Friend screen whose init only shows the top and bottom bars through showBottomNav, whose
 * isPrepared always reports false, and whose other hooks do nothing.
 */
package com.mibetra.brave.gamefunction;

final public class FriendFunction extends GameFunction
{
	public FriendFunction()
	{
		super(GameFunction.FUNCTION_ID_FRIEND);
	}

	@Override
	public final void cycle()
	{
	}

	@Override
	public final void init()
	{
		showBottomNav();
	}

    @Override
	public final boolean isPrepared()
    {
        return false;
    }
    
	@Override
	public final void paint(engine.core.graphics.Graphics g)
	{
	}

	@Override
	public final void release()
	{
	}
	
	@Override
	public final void reset()
	{
	}
}
