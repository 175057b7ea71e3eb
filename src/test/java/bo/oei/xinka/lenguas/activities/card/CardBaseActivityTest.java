/*
 * Calls CardBaseActivity's tallying and serializing on a bare CardReviewActivity that is never
 * started, so only code that needs no lifecycle runs.
 */
package bo.oei.xinka.lenguas.activities.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import bo.oei.xinka.lenguas.models.game.CardProgress;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How the card screens sum up answers: counts per key item for the progress summary, and the
 * saved answers of a round, which a restore reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardBaseActivityTest {

    @Test
    public void answersAreCountedPerKeyItemInTheOrderFirstAnswered() {
        CardBaseActivity activity = new CardReviewActivity();
        // Four answers on two items. w7 is wrong, right, wrong, giving 1 right and 2 wrong; w2 is
        // right once. The map keeps w7 first because it was answered first, not because of any
        // sorting.
        activity.registerAnswer("w7", false);
        activity.registerAnswer("w2", true);
        activity.registerAnswer("w7", true);
        activity.registerAnswer("w7", false);

        Map<String, CardProgress> progress = activity.getCardProgress();
        assertEquals(Arrays.asList("w7", "w2"), new ArrayList<>(progress.keySet()));
        assertEquals(1, progress.get("w7").getRightCount());
        assertEquals(2, progress.get("w7").getWrongCount());
        assertEquals(1, progress.get("w2").getRightCount());
        assertEquals(0, progress.get("w2").getWrongCount());
    }

    @Test
    public void savedRoundAnswersReadBackForARestore() {
        SparseArray<CardAnswer> answers = new SparseArray<>();
        answers.put(12, new CardAnswer("casa", true));
        answers.put(4, new CardAnswer("", false));

        // SparseArray keeps its keys ascending, so 4 is written before 12 even though it was put
        // after. Each entry is the key, the answer and 1 or 0 for correct, ended by a bar; the
        // empty answer leaves two colons in a row.
        String saved = CardBaseActivity.serializeAnswers(answers);
        assertEquals("4::0|12:casa:1|", saved);

        SparseArray<CardAnswer> restored = CardAnswer.deserializeResponses(saved);
        assertEquals(2, restored.size());
        assertEquals("", restored.get(4).getAnswer());
        assertFalse(restored.get(4).isCorrect());
        assertEquals("casa", restored.get(12).getAnswer());
        assertTrue(restored.get(12).isCorrect());
    }
}
