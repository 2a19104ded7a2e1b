package com.galvoria.brave.core.model;

import java.util.ArrayList;
import java.util.List;

/** A row of rewards (items: home.RewardItem) that is claimed as a whole (request 48/56). */
public final class RewardList
{
	public List items = new ArrayList();
}
