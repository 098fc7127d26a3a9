package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import app.util.AppUtils2;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 7: a search word with an advisor offers it; the advisor shows a question's answers, and an answer leads to its follow-up question and the products of its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductAdvisorJobTest {
    @BeforeClass
    public static void startBackend() {
        // Before the application starts, so that the texts it fetches in onCreate arrive.
        backend.Backend.start();
    }

    @Test
    public void choosingAnAnswerShowsTheFollowUpQuestionAndTheAnswersProducts() throws Exception {
        SignIn.asCustomer();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("SEARCH_QUERY", "Bohrer")).setup().get();
        assertTrue(JobTests.await(() -> JobTests.texts(search.getWindow().getDecorView()).contains("Produktberater")));
        JobTests.clickText(search.getWindow().getDecorView(), "Produktberater");
        Intent offered = shadowOf(search).getNextStartedActivity();
        assertEquals(FactFinderAdviceActivity.class.getName(), offered.getComponent().getClassName());
        assertEquals("Welches Material möchten Sie bohren?", ((AdvisorQuestion) offered.getSerializableExtra("extra.campaign")).getTextData().getHeadline());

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
