// Stand-in for HMS game's ScoreSubmissionInfo (com.huawei.hms:game): what a score submission returns; the project reads nothing from it.
package com.huawei.hms.jos.games.ranking;

public class ScoreSubmissionInfo
{
}
