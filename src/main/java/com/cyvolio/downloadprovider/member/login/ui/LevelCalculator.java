/*
 * Turns a point total into a level: the result is the largest step n whose threshold 50·n·(n+3)
 * does not exceed the points.
 */
package com.cyvolio.downloadprovider.member.login.ui;

public final class LevelCalculator {
    public static int getLevel(int points) {
        int step = 0;
        // Thresholds run 0, 200, 500, 900 for steps 0 to 3. For 600 points the loop stops at step
        // 3, because 900 > 600.
        while (points >= (step * 50) * (step + 3)) {
            step++;
        }
        // Continuing the 600-point case, the result is 3 − 1 = 2. Anything below 200 points gives
        // 0, and so do negative points, where the loop never runs.
        return step > 1 ? step - 1 : 0;
    }
}
