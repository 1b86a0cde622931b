package com.selnenix.smarttoucher.dnd;

import java.util.Calendar;

/** The app reads the real wall clock: windows are built around the real current minute. */
public final class DndTimes {
    private DndTimes() {
    }

    /** "H:m" of now plus the given minutes; first lets a minute that is about to turn go by. */
    public static String at(int offsetMinutes) throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(200);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, offsetMinutes);
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }
}
