package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.util.AppUtils2;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the advisor shows a question's answers, and an answer leads to its follow-up question and the products of its search. */
@RunWith(RobolectricTestRunner.class)
public class ProductAdvisorJobTest {
    @Test
    public void choosingAnAnswerShowsTheFollowUpQuestionAndTheAnswersProducts() throws Exception {
        SignIn.asCustomer();
        AdvisorQuestion next = new AdvisorQuestion(true, new AdvisorQuestion.TextData("Welcher Durchmesser?", "", null), List.of());
        AdvisorQuestion.Answer metal = new AdvisorQuestion.Answer("A1", "query=bohrer:relevance:category:201",
                new AdvisorQuestion.TextData("Metall", null, null), List.of(next));
        AdvisorQuestion question = new AdvisorQuestion(true, new AdvisorQuestion.TextData("Welches Material?", "", null), List.of(metal));
        FactFinderAdviceActivity activity = Robolectric.buildActivity(FactFinderAdviceActivity.class,
                AppUtils2.createAdviceIntent(RuntimeEnvironment.getApplication(), "bohrer", question)).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("Metall")));

        JobTests.clickText(decor, "Metall");

        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("Welcher Durchmesser?")
                && JobTests.texts(decor).contains("HSS-Bohrer-Set 19-teilig")));
    }
}
