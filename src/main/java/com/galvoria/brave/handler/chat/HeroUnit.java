package com.galvoria.brave.handler.chat;

import com.galvoria.brave.a.chat.Actor;

/**
 * A hero unit: fits every job slot (PetPanel.isJobMatch), unlike pets, which fit only the slots
 * of their unitType.
 */
public class HeroUnit extends Actor
{
}
