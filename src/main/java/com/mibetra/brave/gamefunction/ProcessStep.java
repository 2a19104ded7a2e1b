/*
 * A unit of queued work in which execute reports whether it finished and getPriority gives an
 * ordering value; the implementations shown use values from -10 to 5.
 */
package com.mibetra.brave.gamefunction;

interface ProcessStep
{
   boolean execute();

   int getPriority();
}
