/*
 * Mutable pair of counters for one card; both start at 0 and change only through the setters, so a
 * caller counts an answer by reading a value and setting it plus one.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Right and wrong answers given to one card during a lesson.
 */
public class CardProgress {
    private int rightCount;
    private int wrongCount;

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
