/*
 * Callback contract for moving to the next or previous chapter.
 */
package app.cartoon.list;

public interface ChapterNavigation {
    void nextChapter();
    void lastChapter();
}
