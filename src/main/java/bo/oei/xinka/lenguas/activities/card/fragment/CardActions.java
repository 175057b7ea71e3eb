package bo.oei.xinka.lenguas.activities.card.fragment;

import bo.oei.xinka.lenguas.helpers.callbacks.card.CardCallback;

/**
 * A card page that walks the user through its controls (showHints, from CardHints).
 * The static forms report to the card activity on screen, which registers itself as the host;
 * they are the CardCallback calls under the names some pages use.
 */
public interface CardActions extends CardHints {

    static void attachHost(CardCallback host) {
        Host.callback = host;
    }

    /**
     * Forgets the host, unless another card activity has registered since.
     */
    static void detachHost(CardCallback host) {
        if (Host.callback == host) {
            Host.callback = null;
        }
    }

    static boolean onCardLoaded(int position) {
        return Host.callback.checkCardCompleted(position);
    }

    static void submitAnswer(String answer, String input, String idKey, boolean isInstant, boolean hasImage) {
        Host.callback.submitAnswer(answer, input, idKey, isInstant, hasImage);
    }

    /**
     * The input matched the answer once punctuation and spaces were left out, so it is reported
     * as the answer itself.
     */
    static void submitAnswerLoose(String answer, String input, String idKey, boolean isInstant, boolean hasImage) {
        submitAnswer(answer, answer, idKey, isInstant, hasImage);
    }

    static void onOptionSelected(String id, String choice, boolean isInstant, boolean hasImage) {
        Host.callback.checkAnswer(id, choice, isInstant, hasImage);
    }

    final class Host {
        private static CardCallback callback;

        private Host() {
        }
    }
}
