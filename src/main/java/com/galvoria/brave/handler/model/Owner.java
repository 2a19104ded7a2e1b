package com.galvoria.brave.handler.model;

/**
 * The owner an item's description is written for. The battle buff only names the type (its
 * import); no code creates or reads one.
 */
public class Owner
{
}
