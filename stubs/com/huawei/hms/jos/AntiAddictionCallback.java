// Stand-in for HMS game's AntiAddictionCallback (com.huawei.hms:game): told when the player must stop playing.
package com.huawei.hms.jos;

public interface AntiAddictionCallback
{
    void onExit();
}
