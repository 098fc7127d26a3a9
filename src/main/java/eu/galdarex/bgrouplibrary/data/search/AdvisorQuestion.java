package eu.galdarex.bgrouplibrary.data.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of the product advisor; each answer narrows the search by its params and may lead to
 * further questions.
 */
public class AdvisorQuestion implements Serializable {

    private String id;
    private boolean visible;
    private TextData textData;
    private List<Answer> answers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public TextData getTextData() {
        return textData;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Answer implements Serializable {
        private String id;
        private TextData textData;
        private String params;
        private List<AdvisorQuestion> questions = new ArrayList<>();

        public String getId() {
            return id;
        }

        public TextData getTextData() {
            return textData;
        }

        public String getParams() {
            return params;
        }

        public List<AdvisorQuestion> getQuestions() {
            return questions;
        }
    }

    /**
     * The texts and picture shown for a question or an answer.
     */
    public static class TextData implements Serializable {
        private String headline;
        private String desc;
        private String img;

        public String getHeadline() {
            return headline;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }
}
