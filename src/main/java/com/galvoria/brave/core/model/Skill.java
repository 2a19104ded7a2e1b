package com.galvoria.brave.core.model;

/**
 * A skill entry in a list row's data: FriendListHandler passes it to ListPanel.useSkill on a tap.
 */
public class Skill
{
}
