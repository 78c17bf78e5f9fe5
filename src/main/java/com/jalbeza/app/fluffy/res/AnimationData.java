/*
 * Builds a fixed, in-memory catalogue of animation frames when the class loads, and answers
 * lookups against it. Each FluffyAnim entry pairs a directory and file name with an index and a
 * time value. The static initializer appends the entries to one shared list in a set order. Both
 * lookup methods scan that list from the start, so that order decides what they return.
 * getFilesByAnimDir collects entries by directory and can fall back to alias entries, while
 * getAnimByIndex returns the first entry with a given index. The list is public and the entries
 * have setters, so a change made by any caller is seen by every later lookup.
 */
package com.jalbeza.app.fluffy.res;

import java.util.ArrayList;
import java.util.List;

public class AnimationData {

    /**
     * One frame of an animation: where its image is, its index, and a per-frame time value.
     * dirAlias lets an entry also answer to a second directory name in getFilesByAnimDir.
     */
    public static class FluffyAnim {
        // e.g. for anim1/1.jpg, anim1 is dir, 1.jpg filename in the dir, fileIndex is number of file
        private String dir;
        private String fileName;
        public int getFileIndex() {
            return fileIndex;
        }

        /**
         * In the hand-written sequences this is the frame position and differs from the file name;
         * anim1 shows 1.jpg at indexes 1, 3, 5, 7 and 9. In the loop-built sequences it equals the
         * number in the file name, so anim3 43.jpg has index 43. It is not unique across
         * directories, which matters for getAnimByIndex.
         */
        private int fileIndex;
        /**
         * Stored as given and only read back through getTimeMs and toString here; several anim8
         * entries hold 0.
         */
        private int timeMs;
        /**
         * Stays null for entries built with the four-argument constructor, and getFilesByAnimDir
         * checks for null before comparing it.
         */
        private String dirAlias = null;

        /**
         * Package-private, so only code in this package can create entries. No argument is
         * checked, and a null dir makes getFilesByAnimDir throw a NullPointerException when it
         * reaches that entry.
         */
        FluffyAnim(String dir, String fileName, int fileIndex, int timeMs) {
            this.dir = dir;
            this.fileName = fileName;
            this.fileIndex = fileIndex;
            this.timeMs = timeMs;
        }

        /**
         * Used here only for the anim3eat frames, which carry the alias anim3.
         */
        FluffyAnim(String dir, String fileName, int fileIndex, int timeMs, String dirAlias) {
            this.dir = dir;
            this.fileName = fileName;
            this.fileIndex = fileIndex;
            this.timeMs = timeMs;
            this.dirAlias = dirAlias;
        }

        public String getDir() {
            return dir;
        }

        /**
         * Changes an entry held in the shared list, so the new directory affects what
         * getFilesByAnimDir and hasListDir see for every later caller.
         */
        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * String fields are wrapped in single quotes, so an entry with no alias prints as
         * dirAlias='null'.
         */
        @Override
        public String toString() {
            return "FluffyAnim{" +
                    "dir='" + dir + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", fileIndex=" + fileIndex +
                    ", timeMs=" + timeMs +
                    ", dirAlias='" + dirAlias + '\'' +
                    '}';
        }

        public int getTimeMs() {
            return timeMs;
        }

        public String getDirAlias() {
            return dirAlias;
        }

        /**
         * Setting null takes the entry out of alias matching; setting a value makes it a possible
         * fallback for that directory name.
         */
        public void setDirAlias(String dirAlias) {
            this.dirAlias = dirAlias;
        }
    }

    /**
     * Filled once by the static initializer when the class loads. Insertion order is the order
     * that lookups scan and return. The puzzle entry is first, so index 1 resolves to it.
     */
    public static List<FluffyAnim> fluffyAnims = new ArrayList<>();

    static {
        //first anim
        fluffyAnims.add(new FluffyAnim("puzzle", "321.jpg", 1, 100));

        // anim1 alternates 1.jpg with other frames, so the same image appears several times with
        // different indexes and times: eleven entries, indexes 1 to 11.
        fluffyAnims.add(new FluffyAnim("anim1", "1.jpg", 1, 700));
        fluffyAnims.add(new FluffyAnim("anim1", "2.jpg", 2, 200));
        fluffyAnims.add(new FluffyAnim("anim1", "1.jpg", 3, 500));
        fluffyAnims.add(new FluffyAnim("anim1", "4.jpg", 4, 1000));
        fluffyAnims.add(new FluffyAnim("anim1", "1.jpg", 5, 500));
        fluffyAnims.add(new FluffyAnim("anim1", "6.jpg", 6, 500));
        fluffyAnims.add(new FluffyAnim("anim1", "1.jpg", 7, 200));
        fluffyAnims.add(new FluffyAnim("anim1", "8.jpg", 8, 500));
        fluffyAnims.add(new FluffyAnim("anim1", "1.jpg", 9, 500));
        fluffyAnims.add(new FluffyAnim("anim1", "10.jpg", 10, 1000));
        fluffyAnims.add(new FluffyAnim("anim1", "11.jpg", 11, 1000));

        fluffyAnims.add(new FluffyAnim("anim6", "54.jpg", 2, 500));
        fluffyAnims.add(new FluffyAnim("anim6", "55.jpg", 3, 700));

        // anim8 reuses 61.jpg and 63.jpg under different indexes, and mixes times of 0 and 200.
        fluffyAnims.add(new FluffyAnim("anim8", "61.jpg", 2, 0));
        fluffyAnims.add(new FluffyAnim("anim8", "62.jpg", 3, 200));
        fluffyAnims.add(new FluffyAnim("anim8", "61.jpg", 4, 0));
        fluffyAnims.add(new FluffyAnim("anim8", "63.jpg", 5, 0));
        fluffyAnims.add(new FluffyAnim("anim8", "64.jpg", 6, 200));
        fluffyAnims.add(new FluffyAnim("anim8", "63.jpg", 7, 0));
        fluffyAnims.add(new FluffyAnim("anim8", "61.jpg", 9, 200));
        fluffyAnims.add(new FluffyAnim("anim8", "63.jpg", 10, 200));

        // anim taking fluffy
        for (int i = 43; i <= 47; i++) {
            // Loop-built frames use the counter both in the file name and as fileIndex, so 43 to
            // 47 gives five entries, 43.jpg to 47.jpg, with indexes 43 to 47.
            fluffyAnims.add(new FluffyAnim("anim3", i + ".jpg", i, 80));
        }

        for (int i = 46; i <= 47; i++) {
            // Adds 46.jpg and 47.jpg again, under anim3eat with alias anim3 and a time of 500.
            // These come after the anim3 entries, so getFilesByAnimDir("anim3") already holds
            // anim3 frames when it reaches them and skips them.
            fluffyAnims.add(new FluffyAnim("anim3eat", i + ".jpg", i, 500, "anim3"));
        }

//pilot anim
        fluffyAnims.add(new FluffyAnim("anim4", "48.jpg", 1, 100));
        fluffyAnims.add(new FluffyAnim("anim4", "49.jpg", 2, 100));
        fluffyAnims.add(new FluffyAnim("anim4", "50.jpg", 3, 300));
        fluffyAnims.add(new FluffyAnim("anim4", "49.jpg", 4, 100));
        fluffyAnims.add(new FluffyAnim("anim4", "51.jpg", 5, 100));
        fluffyAnims.add(new FluffyAnim("anim4", "52.jpg", 6, 100));
        fluffyAnims.add(new FluffyAnim("anim4", "53.jpg", 7, 300));
        fluffyAnims.add(new FluffyAnim("anim4", "52.jpg", 8, 100));

        for (int i = 66; i <= 98; i++) {
            // 33 entries, 66.jpg to 98.jpg.
            fluffyAnims.add(new FluffyAnim("anim5", i + ".jpg", i, 80));
        }

// the fluffy dragging anim
        for (int i = 56; i <= 59; i++) {
            fluffyAnims.add(new FluffyAnim("anim7", i + ".jpg", i, 200));
        }

        // anim9 the rainfall in tousta zone
        for (int i = 99; i <= 135; i++) {
            // anim9 to anim12 and anim14 each get 37 entries. anim13 gets 36 (247 to 282), and no
            // loop or hand-written entry has index 283.
            fluffyAnims.add(new FluffyAnim("anim9", i + ".jpg", i, 80));
        }

        // anim10 the spring in tousta zone
        for (int i = 136; i <= 172; i++) {
            fluffyAnims.add(new FluffyAnim("anim10", i + ".jpg", i, 80));
        }

// anim11 - snow in tousta zone

        for (int i = 173; i <= 209; i++) {
            fluffyAnims.add(new FluffyAnim("anim11", i + ".jpg", i, 80));
        }

        // anim12 - tousta house
        for (int i = 210; i <= 246; i++) {
            fluffyAnims.add(new FluffyAnim("anim12", i + ".jpg", i, 80));
        }

        // anim13 - tousta house - zone
        for (int i = 247; i <= 282; i++) {
            fluffyAnims.add(new FluffyAnim("anim13", i + ".jpg", i, 80));
        }
        // anim14 - watering can
        for (int i = 284; i <= 320; i++) {
            fluffyAnims.add(new FluffyAnim("anim14", i + ".jpg", i, 80));
        }

        // fluffy hear anim
        for (int i = 1; i <= 4; i++) {
            // hear and speak build .png names from a prefix plus the counter, hear1.png to
            // hear4.png and speak1.png to speak5.png. Their indexes restart at 1, so they share
            // indexes with the entries before them.
            fluffyAnims.add(new FluffyAnim("hear", "hear" + i + ".png", i, 80));
        }
        // fluffy speak anim
        for (int i = 1; i <= 5; i++) {
            fluffyAnims.add(new FluffyAnim("speak", "speak" + i + ".png", i, 80));
        }

        // type 1
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 1, 500));
        fluffyAnims.add(new FluffyAnim("type1", "2.jpg", 2, 200));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 3, 500));
        fluffyAnims.add(new FluffyAnim("type1", "4.jpg", 4, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 5, 500));
        fluffyAnims.add(new FluffyAnim("type1", "6.jpg", 6, 500));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 7, 200));
        fluffyAnims.add(new FluffyAnim("type1", "8.jpg", 8, 500));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 9, 500));
        fluffyAnims.add(new FluffyAnim("type1", "10.jpg", 10, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 11, 500));
        fluffyAnims.add(new FluffyAnim("type1", "2.jpg", 12, 200));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 13, 500));
        fluffyAnims.add(new FluffyAnim("type1", "4.jpg", 14, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 15, 500));
        fluffyAnims.add(new FluffyAnim("type1", "6.jpg", 16, 500));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 17, 200));
        fluffyAnims.add(new FluffyAnim("type1", "8.jpg", 18, 500));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 19, 500));
        fluffyAnims.add(new FluffyAnim("type1", "10.jpg", 20, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "11.jpg", 21, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 22, 500));
        fluffyAnims.add(new FluffyAnim("type1", "2.jpg", 23, 200));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 24, 500));
        fluffyAnims.add(new FluffyAnim("type1", "4.jpg", 25, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 26, 500));
        fluffyAnims.add(new FluffyAnim("type1", "6.jpg", 27, 500));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 28, 200));
        fluffyAnims.add(new FluffyAnim("type1", "8.jpg", 29, 500));
        fluffyAnims.add(new FluffyAnim("type1", "1.jpg", 30, 500));
        fluffyAnims.add(new FluffyAnim("type1", "10.jpg", 31, 1000));
        fluffyAnims.add(new FluffyAnim("type1", "12.jpg", 32, 500));
        fluffyAnims.add(new FluffyAnim("type1", "13.jpg", 33, 100));
        fluffyAnims.add(new FluffyAnim("type1", "14.jpg", 34, 100));
        fluffyAnims.add(new FluffyAnim("type1", "15.jpg", 35, 500));

        // type 2
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 1, 500));
        fluffyAnims.add(new FluffyAnim("type2", "17.jpg", 2, 200));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 3, 500));
        fluffyAnims.add(new FluffyAnim("type2", "18.jpg", 4, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 5, 500));
        fluffyAnims.add(new FluffyAnim("type2", "19.jpg", 6, 500));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 7, 200));
        fluffyAnims.add(new FluffyAnim("type2", "20.jpg", 8, 500));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 9, 500));
        fluffyAnims.add(new FluffyAnim("type2", "21.jpg", 10, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 11, 500));
        fluffyAnims.add(new FluffyAnim("type2", "17.jpg", 12, 200));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 13, 500));
        fluffyAnims.add(new FluffyAnim("type2", "18.jpg", 14, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 15, 500));
        fluffyAnims.add(new FluffyAnim("type2", "19.jpg", 16, 500));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 17, 200));
        fluffyAnims.add(new FluffyAnim("type2", "20.jpg", 18, 500));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 19, 500));
        fluffyAnims.add(new FluffyAnim("type2", "21.jpg", 20, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "22.jpg", 21, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 22, 500));
        fluffyAnims.add(new FluffyAnim("type2", "17.jpg", 23, 200));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 24, 500));
        fluffyAnims.add(new FluffyAnim("type2", "18.jpg", 25, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 26, 500));
        fluffyAnims.add(new FluffyAnim("type2", "19.jpg", 27, 500));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 28, 200));
        fluffyAnims.add(new FluffyAnim("type2", "20.jpg", 29, 500));
        fluffyAnims.add(new FluffyAnim("type2", "16.jpg", 30, 500));
        fluffyAnims.add(new FluffyAnim("type2", "21.jpg", 31, 1000));
        fluffyAnims.add(new FluffyAnim("type2", "23.jpg", 32, 500));
        fluffyAnims.add(new FluffyAnim("type2", "24.jpg", 33, 100));
        fluffyAnims.add(new FluffyAnim("type2", "25.jpg", 34, 100));
        fluffyAnims.add(new FluffyAnim("type2", "26.jpg", 35, 500));

        // type 3
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 1, 500));
        fluffyAnims.add(new FluffyAnim("type3", "28.jpg", 2, 200));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 3, 500));
        fluffyAnims.add(new FluffyAnim("type3", "29.jpg", 4, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 5, 500));
        fluffyAnims.add(new FluffyAnim("type3", "30.jpg", 6, 500));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 7, 200));
        fluffyAnims.add(new FluffyAnim("type3", "31.jpg", 8, 500));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 9, 500));
        fluffyAnims.add(new FluffyAnim("type3", "32.jpg", 10, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 11, 500));
        fluffyAnims.add(new FluffyAnim("type3", "28.jpg", 12, 200));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 13, 500));
        fluffyAnims.add(new FluffyAnim("type3", "29.jpg", 14, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 15, 500));
        fluffyAnims.add(new FluffyAnim("type3", "30.jpg", 16, 500));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 17, 200));
        fluffyAnims.add(new FluffyAnim("type3", "31.jpg", 18, 500));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 19, 500));
        fluffyAnims.add(new FluffyAnim("type3", "32.jpg", 20, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "33.jpg", 21, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 22, 500));
        fluffyAnims.add(new FluffyAnim("type3", "28.jpg", 23, 200));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 24, 500));
        fluffyAnims.add(new FluffyAnim("type3", "29.jpg", 25, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 26, 500));
        fluffyAnims.add(new FluffyAnim("type3", "30.jpg", 27, 500));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 28, 200));
        fluffyAnims.add(new FluffyAnim("type3", "31.jpg", 29, 500));
        fluffyAnims.add(new FluffyAnim("type3", "27.jpg", 30, 500));
        fluffyAnims.add(new FluffyAnim("type3", "32.jpg", 31, 1000));
        fluffyAnims.add(new FluffyAnim("type3", "34.jpg", 32, 500));
        fluffyAnims.add(new FluffyAnim("type3", "35.jpg", 33, 100));
        fluffyAnims.add(new FluffyAnim("type3", "36.jpg", 34, 100));
        fluffyAnims.add(new FluffyAnim("type3", "37.jpg", 35, 500));

// caps
        for (int i = 1; i <= 11; i++) {
            // cap1.png to cap11.png, indexes 1 to 11. The bandana after the loop also goes under
            // caps with index 1, so getFilesByAnimDir("caps") returns twelve entries with the
            // bandana last.
            fluffyAnims.add(new FluffyAnim("caps", "cap" + i + ".png", i, 80));
        }

        // one bandana
        fluffyAnims.add(new FluffyAnim("caps", "bandana1.png", 1, 80));

    }

    /**
     * The class has only static members, and the private constructor stops it being instantiated.
     */
    private AnimationData() {}

    // getting files using dir param from caller
    public static List<FluffyAnim> getFilesByAnimDir(String dir) {
        // A new list is built on each call, so callers can reorder or trim the result without
        // touching the catalogue, though the entries themselves are shared.
        List<FluffyAnim> listFiles = new ArrayList<>();

        // A direct directory match is always taken. An alias match is taken only when no entry
        // collected so far has a directory equal to that alias. Tracing "anim3": the five anim3
        // frames come first and are added, then both anim3eat entries fail the hasListDir check,
        // giving five results.
        for (FluffyAnim fluffyAnim : fluffyAnims) {
            if (fluffyAnim.dir.equals(dir)) {
                listFiles.add(fluffyAnim);
            } else if (fluffyAnim.dirAlias != null) {
                // hasListDir compares dir, not dirAlias, so alias entries already collected do not
                // block each other; with no direct match, both anim3eat-style entries would be
                // added.
                if (fluffyAnim.dirAlias.equals(dir) && !hasListDir(listFiles, fluffyAnim.dirAlias)) {
                    listFiles.add(fluffyAnim);
                }

            }
        }
        // Returns an empty list rather than null when nothing matches. A null dir also gives an
        // empty list, because equals(null) is false.
        return listFiles;
    }

    /**
     * Linear scan of the entries collected so far for one whose directory equals dir; returns
     * false for an empty list.
     */
    private static boolean hasListDir(List<FluffyAnim> listFiles, String dir) {
        for (FluffyAnim anim : listFiles) {
            if (anim.getDir().equals(dir)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indexes repeat across directories, so this returns the first entry in list order. Index 1
     * gives the puzzle 321.jpg entry, and index 2 gives anim1 2.jpg rather than the anim6, hear,
     * speak or type entries.
     */
    public static FluffyAnim getAnimByIndex(int fileIndex) {
        for (FluffyAnim fluffyAnim : fluffyAnims) {
            if (fluffyAnim.getFileIndex() == fileIndex) {
                return fluffyAnim;
            }
        }
        // Reached when no entry has the index, for example 0 or 283.
        return null;
    }
}
