/*
 * Robolectric tests of the search screen, its results screen, opening a hit's detail screen, and
 * the job-story list with its web view. Data is seeded through the PostsTest helpers and the
 * request classes. Each next screen is built from the intent the previous screen started, and the
 * tests poll with waitFor until background loads show.
 */
package com.velrerio.vitae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.velrerio.vitae.interfaces.seek.PostSeekRequest;
import com.velrerio.vitae.job.JobStory;
import com.velrerio.vitae.ui.DetailsRecrActivity;
import com.velrerio.vitae.ui.DetailsSeekActivity;
import com.velrerio.vitae.ui.SearchActivity;
import com.velrerio.vitae.ui.SearchResultActivity;
import com.velrerio.vitae.ui.StroyActivity;
import com.velrerio.vitae.ui.StroyContentActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

	private static ListView results(SearchResultActivity activity) {
		return (ListView) activity.findViewById(R.id.search_msglist);
	}

	@Test
	public void searchOpensResultsOfTheChosenKindAndPages() throws Exception {
		String boss = PostsTest.account("olga", "E");
		// Eleven posts match "厨师", giving a first page of ten and a second page of one. "司机" and
		// the seek post must stay out of these results.
		for (int i = 0; i < 11; i++) {
			PostsTest.postRecruitment(boss, "厨师" + i, "北京");
		}
		PostsTest.postRecruitment(boss, "司机", "北京");
		new PostSeekRequest(boss, "", "", "", "", "求职司机", "北京", "", "会开车", "", "", "", "", "", "", "", "", "").execute();

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An empty key shows the hint toast and starts nothing.
		click(search, R.id.search_vbutton_key);
		assertEquals(text(R.string.search_content_hint), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, R.id.search_vedit_key, "厨师");
		click(search, R.id.search_vbutton_key);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertStarts(SearchResultActivity.class, open);

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
		ListView list = results(result);
		waitFor(() -> PostsTest.rows(list) == 10);
		// Results come newest first, so the last cook post heads the list.
		assertEquals("厨师10", PostsTest.firstTitle(list));
		// With the network off, the more tap is expected to give the connection-error toast rather
		// than rows.
		online(false);
		ShadowToast.reset();
		PostsTest.clickMore(list);
		assertEquals(text(R.string.login_catenation_error), waitForToast());
		online(true);
		// While tasks are held, a radio switch, a more tap and a new search are queued. Running
		// only task 0 is expected to append the eleventh cook post, so that request still pages
		// the recruitment search.
		List<Runnable> held = holdTasks();
		click(result, R.id.search_vradio_seek);
		PostsTest.clickMore(list);
		click(result, R.id.search_vbutton_key);
		runHeld(held, 0);
		assertEquals(11, PostsTest.rows(list));
		ShadowToast.reset();
		PostsTest.clickMore(list);
		assertEquals(text(R.string.recruitment_nomore), waitForToast());

		click(result, R.id.search_vradio_seek);
		// "开车" appears only in the seek post's self-assessment, not in its title, so the match
		// comes from the description.
		type(result, R.id.search_vedit_key, "开车");
		click(result, R.id.search_vbutton_key);
		waitFor(() -> PostsTest.rows(list) == 1);
		assertEquals("求职司机", PostsTest.firstTitle(list));

		ShadowToast.reset();
		type(result, R.id.search_vedit_key, "飞行员");
		click(result, R.id.search_vbutton_key);
		// A key with no hits yields the no-results toast.
		assertEquals(text(R.string.search_no), waitForToast());
	}

	@Test
	public void aSearchHitOpensItsDetailScreen() throws Exception {
		String seeker = PostsTest.account("pia", "P");
		new PostSeekRequest(seeker, "", "", "", "", "园艺师", "北京", "", "爱花草", "", "", "", "", "", "", "", "", "").execute();
		PostsTest.postRecruitment(PostsTest.account("quinn", "E"), "园艺主管", "北京");

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((RadioGroup) search.findViewById(R.id.search_vradiogroup_usertype)).check(R.id.search_vradio_seek);
		type(search, R.id.search_vedit_key, "园艺");
		click(search, R.id.search_vbutton_key);
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		waitFor(() -> PostsTest.rows(results(result)) == 1);
		results(result).performItemClick(null, 0, 0);
		DetailsSeekActivity seek = Robolectric.buildActivity(DetailsSeekActivity.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		assertEquals("园艺师", ((TextView) seek.findViewById(R.id.defaultdetails_vtext_title)).getText().toString());
		assertEquals("pia", ((TextView) seek.findViewById(R.id.defaultdetails_vtext_nickname)).getText().toString());

		click(result, R.id.search_vradio_recruitment);
		click(result, R.id.search_vbutton_key);
		waitFor(() -> "园艺主管".equals(PostsTest.rows(results(result)) == 1 ? PostsTest.firstTitle(results(result)) : null));
		// The radio is switched back without searching, and the tapped row still opens a
		// recruitment detail: the row kind decides the detail screen, not the radio.
		click(result, R.id.search_vradio_seek);
		results(result).performItemClick(null, 0, 0);
		DetailsRecrActivity recr = Robolectric.buildActivity(DetailsRecrActivity.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		// The description the helper gave the post.
		assertEquals("园艺主管描述",
				((TextView) recr.findViewById(R.id.defaultdetails_vtext_position_desc)).getText().toString());
		click(recr, R.id.defaultdetails_vbutton_favourite);
		// The recruitment detail's favourite button creates a favourite and shows its success
		// toast.
		assertEquals("收藏成功", waitForToast());
	}

	@Test
	public void storiesListAppendFurtherFeedsAndOpenInAWebView() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		click(search, R.id.search_gushi);
		assertStarts(StroyActivity.class, shadowOf(search).getNextStartedActivity());

		StroyActivity stories = Robolectric.buildActivity(StroyActivity.class).setup().get();
		ListView list = (ListView) stories.findViewById(R.id.stroy_list);
		// The first feed gives three rows.
		waitFor(() -> PostsTest.rows(list) == 3);
		assertEquals("如何写好一份简历", ((JobStory) list.getItemAtPosition(0)).getTitle());
		// The test expects two quick taps to reach five rows, and each later tap to add two more,
		// up to nine rows over four feeds.
		PostsTest.clickMore(list);
		PostsTest.clickMore(list);
		waitFor(() -> PostsTest.rows(list) == 5);
		// rows is a new variable in each pass, so the waitFor lambda can capture it.
		int[] expected = {7, 9};
		for (int rows : expected) {
			PostsTest.clickMore(list);
			waitFor(() -> PostsTest.rows(list) == rows);
		}
		assertEquals("团队是怎样炼成的", ((JobStory) list.getItemAtPosition(8)).getTitle());
		PostsTest.clickMore(list);
		// After the last feed, more shows the no-more toast.
		assertEquals("已无更多!", ShadowToast.getTextOfLatestToast());

		// The update button reloads from the first feed, back to three rows.
		click(stories, R.id.titlebar_vbutton_update);
		waitFor(() -> PostsTest.rows(list) == 3);

		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(stories).getNextStartedActivity();
		StroyContentActivity content = Robolectric.buildActivity(StroyContentActivity.class, open).setup().get();
		WebView web = (WebView) content.findViewById(R.id.webview);
		assertEquals("http://stories.example/0/1.html", shadowOf(web).getLastLoadedUrl());
		// The web view client must return true for a link, so the page's links are handled by the
		// app rather than left to the web view.
		org.junit.Assert.assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://stories.example/x.html"));
	}
}
