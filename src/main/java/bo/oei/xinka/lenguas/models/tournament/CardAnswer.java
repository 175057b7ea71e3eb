/*
 * Holds one answer text with a right or wrong flag, and parses a serialized answer string into a
 * SparseArray of them keyed by card position.
 */
package bo.oei.xinka.lenguas.models.tournament;

import android.util.SparseArray;

/**
 * Answer given to one card of a round.
 */
public class CardAnswer {
    private String answer;
    private boolean correct;

    public CardAnswer(String answer, boolean correct) {
        this.answer = answer;
        this.correct = correct;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCorrect() {
        return correct;
    }

    /**
     * Reads answers saved as "position:answer:flag|" entries, flag 1 for a right answer (the
     * format of LessonEndFragment.serializeAnswers), keyed by position. An empty string gives no
     * answers; a malformed entry throws.
     */
    public static SparseArray<CardAnswer> deserializeResponses(String responses) {
        SparseArray<CardAnswer> answers = new SparseArray<>();
        // split drops trailing empty strings, and the isEmpty check skips any left between
        // separators, so "1:a:1||2:b:0|" yields two answers; a null string throws here.
        for (String entry : responses.split("\\|")) {
            if (entry.isEmpty()) continue;
            int first = entry.indexOf(':');
            // Splitting at the first and last colon keeps colons inside the answer: "4:a:b:0"
            // gives position 4, answer "a:b", wrong.
            int last = entry.lastIndexOf(':');
            // A repeated position overwrites the earlier entry, so the last one wins; any flag
            // other than exactly "1" counts as wrong.
            answers.put(Integer.parseInt(entry.substring(0, first)),
                    new CardAnswer(entry.substring(first + 1, last), entry.substring(last + 1).equals("1")));
        }
        return answers;
    }
}
