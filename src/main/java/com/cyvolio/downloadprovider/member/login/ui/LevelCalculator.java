package com.cyvolio.downloadprovider.member.login.ui;

/**
 * The level starts at 50*n*(n+3) points: 200 for level 1, 500 for level 2.
 */
public final class LevelCalculator {
    public static int getLevel(int i) {
        int i2 = 0;
        while (i >= (i2 * 50) * (i2 + 3)) {
            i2++;
        }
        // For example, 600 stops the loop at 3 and gives level 2. Anything below 200, including
        // negatives, gives 0.
        return i2 > 1 ? i2 - 1 : 0;
    }
}
