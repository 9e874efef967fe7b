/*
 * Drives the calorie-calculator window end to end under JUnit. The FX toolkit is started once, and
 * each test builds a fresh Stage through start and runs its steps on the FX thread. Helpers find
 * controls by walking the scene graph from its root. Tests choose radio buttons, fill the five
 * fields, fire the button and read the last label, pinning the picture file, the exercise text and
 * the calorie strings for fixed inputs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Starts the program on a real Stage, as launch does, and works its window as a person would. */
public class kadaikimatuTest {

	/** 170 cm, 60 kg, age 30, 0 h 30 min. */
	private static final String[] HALF_HOUR = { "170", "60", "30", "0", "30" };

	/**
	 * Lets a test body throw checked exceptions, which a plain Consumer<Stage> could not.
	 */
	private interface Steps {
		void run(Stage stage) throws Exception;
	}

	@BeforeAll
	static void startToolkit() {
		// Platform.startup may run only once per JVM, so it sits in @BeforeAll; the runnable is
		// empty because nothing else must happen at startup.
		Platform.startup(() -> {
		});
		// Without this, hiding the last stage after a test could end the FX runtime, and later
		// runLater calls would never run.
		Platform.setImplicitExit(false);
	}

	/** Runs start(Stage) and then the steps on the FX thread. */
	private static void shown(Steps steps) throws Exception {
		// FutureTask carries any exception or assertion failure from the FX thread back to get,
		// which rethrows it wrapped in ExecutionException and so fails the test.
		FutureTask<Void> task = new FutureTask<>(() -> {
			Stage stage = new Stage();
			new kadaikimatu().start(stage);
			try {
				steps.run(stage);
			} finally {
				// Hides the window even when an assertion has failed.
				stage.hide();
			}
			return null;
		});
		Platform.runLater(task);
		// Waits at most 30 seconds, after which get throws TimeoutException.
		task.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Depth-first pre-order, each node before its children, so findFirst returns the earliest
	 * match in tree order.
	 */
	private static Stream<Node> nodes(Node node) {
		Stream<Node> self = Stream.of(node);
		return node instanceof Parent parent
				? Stream.concat(self, parent.getChildrenUnmodifiable().stream().flatMap(kadaikimatuTest::nodes))
				: self;
	}

	private static <T extends Node> T find(Stage stage, Class<T> type, Predicate<T> which) {
		// When nothing matches, orElseThrow throws NoSuchElementException and the test fails
		// without an assertion message.
		return nodes(stage.getScene().getRoot()).filter(type::isInstance).map(type::cast).filter(which)
				.findFirst().orElseThrow();
	}

	private static void choose(Stage stage, String text) {
		find(stage, RadioButton.class, rb -> rb.getText().equals(text)).fire();
	}

	private static String picture(Stage stage) {
		String url = find(stage, ImageView.class, iv -> true).getImage().getUrl();
		// Keeps the text after the last slash, so ".../bake.jpg" gives "bake.jpg"; with no slash,
		// lastIndexOf gives -1 and the whole URL is returned.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private static String exerciseText(Stage stage) {
		return find(stage, Label.class, lb -> lb.getText().startsWith("ただいま")).getText();
	}

	/** The result label, which start adds last to the window's VBox. */
	private static Label result(Stage stage) {
		var children = stage.getScene().getRoot().getChildrenUnmodifiable();
		// A ClassCastException follows if the root's last child is not a Label.
		return (Label) children.get(children.size() - 1);
	}

	/** Fills the five fields in the order height, weight, age, hours, minutes and presses カロリー表示. */
	private static String calculate(Stage stage, String... values) {
		String[] prompts = { "身長(cm)", "体重(kg)", "年齢", "時間(h)", "分(m)" };
		for (int i = 0; i < prompts.length; i++) {
			String prompt = prompts[i];
			// The lambda needs prompt as an effectively final local; values must hold at least
			// five entries or values[i] throws ArrayIndexOutOfBoundsException.
			find(stage, TextField.class, tf -> prompt.equals(tf.getPromptText())).setText(values[i]);
		}
		find(stage, Button.class, bt -> bt.getText().equals("カロリー表示")).fire();
		return result(stage).getText();
	}

	@Test
	void startShowsJogging() throws Exception {
		shown(stage -> {
			assertEquals("お散歩カロリー計算機", stage.getTitle());
			assertEquals("hasiru.jpg", picture(stage));
			assertEquals("ただいまジョギング時の計算です。", exerciseText(stage));
		});
	}

	@Test
	void exerciseSwitchesPictureTextAndRate() throws Exception {
		shown(stage -> {
			choose(stage, "自転車");
			assertEquals("bake.jpg", picture(stage));
			assertEquals("ただいま自転車の時の運動です。", exerciseText(stage));
			// With the same HALF_HOUR inputs, only the exercise changes the result: 93 for
			// cycling, 57 for walking and 224 for jogging.
			assertEquals("あなたの消費したカロリーは93calです。", calculate(stage, HALF_HOUR));

			choose(stage, "歩き");
			assertEquals("aruku.png", picture(stage));
			assertEquals("ただいま徒歩の時の運動です。", exerciseText(stage));
			assertEquals("あなたの消費したカロリーは57calです。", calculate(stage, HALF_HOUR));

			choose(stage, "ジョギング");
			assertEquals("hasiru.jpg", picture(stage));
			// After the jogging button is chosen the text ends in 運動, while at start it ends in
			// 計算, so both strings are pinned.
			assertEquals("ただいまジョギング時の運動です。", exerciseText(stage));
			assertEquals("あなたの消費したカロリーは224calです。", calculate(stage, HALF_HOUR));
		});
	}

	@Test
	void womanBurnsFewerCaloriesThanMan() throws Exception {
		shown(stage -> {
			choose(stage, "女性");
			// Same inputs give 204 for 女性 and 224 for 男性, and choosing 男性 again restores 224.
			assertEquals("あなたの消費したカロリーは204calです。", calculate(stage, HALF_HOUR));
			choose(stage, "男性");
			assertEquals("あなたの消費したカロリーは224calです。", calculate(stage, HALF_HOUR));
		});
	}

	@Test
	void calculateWithTheDefaultsShowsTheCalories() throws Exception {
		shown(stage -> {
			assertEquals("あなたの消費したカロリーは224calです。", calculate(stage, HALF_HOUR));
			// One hour gives 449, not 448, so the test pins each shown value rather than a ratio.
			assertEquals("あなたの消費したカロリーは449calです。", calculate(stage, "170", "60", "30", "1", "0"));
		});
	}

	@Test
	void emptyMinutesAskForWholeNumbers() throws Exception {
		shown(stage -> {
			// An empty minutes field puts the whole-number prompt in the result label instead of a
			// calorie value.
			assertEquals("すべての欄に整数を入力してください。", calculate(stage, "170", "60", "30", "0", ""));
		});
	}
}
