package lanvivel.commons.inbox.model;

import java.util.List;

/**
 * A one-question survey pushed by cloud message; the chosen option's id is posted back.
 */
public class SurveyModel {

    private String questionId;
    private String text;
    private List<Option> options;

    public String getQuestionId() {
        return questionId;
    }

    public String getText() {
        return text;
    }

    public List<Option> getOptions() {
        return options;
    }

    public static class Option {

        private String optionId;
        private String value;

        public String getOptionId() {
            return optionId;
        }

        public String getValue() {
            return value;
        }
    }
}
