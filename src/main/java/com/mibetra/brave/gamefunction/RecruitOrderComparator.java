/*
 * Orders recruits by ascending stageRequirement for the sort in RecruitFunction.loadCandidates.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.gamefunction.buff.RecruitInfo;

import java.util.Comparator;

final class RecruitOrderComparator implements Comparator {

    final RecruitFunction owner;

    RecruitOrderComparator(RecruitFunction recruitFunction)
    {
        owner = recruitFunction;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        RecruitInfo recruitinfo = (RecruitInfo)obj;
        RecruitInfo recruitinfo1 = (RecruitInfo)obj1;
        // Difference of the two requirements: 5 against 12 gives -7, so the requirement-5 recruit
        // sorts first.
        int i = recruitinfo.stageRequirement - recruitinfo1.stageRequirement;
        return i;
    }
}
