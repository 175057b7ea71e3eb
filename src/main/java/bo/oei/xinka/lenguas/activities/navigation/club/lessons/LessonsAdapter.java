/*
 * Binds an array of UserLessonStats to member_lesson_item rows, one row per element in array
 * order, each showing the lesson description and a star rating.
 */
package bo.oei.xinka.lenguas.activities.navigation.club.lessons;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.stats.UserLessonStats;

/**
 * A member's lessons, each with its name and its score as 0 to 3 stars (score times 3, as on the
 * lesson cards).
 */
public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonViewHolder> {
    /**
     * Held exactly as given and never copied or changed here. It must not be null, because
     * getItemCount reads its length.
     */
    private final UserLessonStats[] lessons;

    public LessonsAdapter(UserLessonStats[] lessons) {
        this.lessons = lessons;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_lesson_item, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        holder.name.setText(lessons[position].getDescription());
        // Example: a score of 0.5 gives a rating of 1.5, so scores from 0 to 1 fill the range of 0
        // to 3.
        holder.rating.setRating(lessons[position].getScore() * 3);
    }

    @Override
    public int getItemCount() {
        return lessons.length;
    }

    static class LessonViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final AppCompatRatingBar rating;

        LessonViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.member_lesson_name);
            rating = itemView.findViewById(R.id.member_lesson_rating);
        }
    }
}
