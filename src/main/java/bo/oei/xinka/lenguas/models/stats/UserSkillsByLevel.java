/*
 * Pairs a level number with the skills in it; the list passed to the constructor is stored as
 * given, not copied, so later changes to it show here.
 */
package bo.oei.xinka.lenguas.models.stats;

import java.util.List;

/**
 * Skills of a club member in one level.
 */
public class UserSkillsByLevel {
    private int level;
    private List<Skill> skills;

    public UserSkillsByLevel(int level, List<Skill> skills) {
        this.level = level;
        this.skills = skills;
    }

    public int getLevel() {
        return level;
    }

    public List<Skill> getSkills() {
        return skills;
    }
}
