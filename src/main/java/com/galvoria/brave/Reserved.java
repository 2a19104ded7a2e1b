/*
 * Declares an empty final class with no members.
 */
package com.galvoria.brave;

public final class Reserved
{
}
