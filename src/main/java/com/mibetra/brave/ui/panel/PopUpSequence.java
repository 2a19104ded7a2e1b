package com.mibetra.brave.ui.panel;

/**
 * What a step's listener sees of the sequence that plays it (see SequenceWidget): the step being
 * played, whether steps are still playing, and the call with which a step reports that it ended.
 */
public interface PopUpSequence
{
    /** The step being played, or null before the start and after the last step. */
    public abstract Widget getCurrent();

    /** True from the start until every step has ended or the sequence rests on a RootPopUp. */
    public abstract boolean isPlaying();

    /** The current step has ended: it is marked with flag and the next step starts. */
    public abstract void markFlag(int flag);
}
