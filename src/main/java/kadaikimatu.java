/*
 * Builds a JavaFX window that estimates calories burned from height, weight, age, sex, activity
 * and exercise time. The activity radio buttons swap the picture and status text and set RMR, and
 * the sex radio buttons set the sex coefficient; both write fields of the enclosing instance. The
 * button handler reads the five text fields when clicked and combines them with whatever RMR and
 * sex hold at that moment. No radio button starts selected, so until one is clicked the field
 * defaults (the jogging and man values) apply.
 */
import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class kadaikimatu extends Application {
	/**
	 * Subtracted inside the formula; starts at the value the man button sets, and the woman button
	 * sets twice that.
	 */
	private double sex = 0.5473;
	/**
	 * Activity multiplier: 2.9 for bicycle, 7 for jogging, 1.8 for walking. It starts at jogging's
	 * value to agree with img1 and lb[2] shown at start.
	 */
	private double RMR = 7.0;
	private ImageView iv1 = new ImageView();

	/**
	 * Image order follows the activity buttons: img0 bicycle, img1 jogging, img2 walking.
	 */
	private Image img0 = new Image("bake.jpg");
	private Image img1 = new Image("hasiru.jpg");
	private Image img2 = new Image("aruku.png");

	/**
	 * Only lb[2], the activity status line, is rewritten after start; the others stay fixed.
	 */
	private Label[] lb = new Label[9];
	private Label lbkekka;
	/**
	 * Read by the calculate handler as height, weight, age, hours and minutes, in that order.
	 */
	private TextField tf0;
	private TextField tf1;
	private TextField tf2;
	private TextField tf3;
	private TextField tf4;

	private Button bt = new Button("カロリー表示");

	@Override
	public void start(Stage primaryStage) throws Exception {

		iv1.setImage(img1);

		Font font = new Font(20);
		lb[0] = new Label("お散歩カロリー計算機");
		lb[1] = new Label("ちょっとしたジョギングや自転車での運動で消費したカロリー計算のためのものです。\n身長、体重、年齢、性別と、運動した時間を入力してください。");
		lb[0].setFont(font);
		lb[2] = new Label("ただいまジョギング時の計算です。");
		lb[3] = new Label("身長");
		lb[4] = new Label("体重");
		lb[5] = new Label("年齢");
		lb[6] = new Label("性別");
		lb[7] = new Label("時間");
		lb[8] = new Label("分数");
		lbkekka = new Label("ここに消費カロリーを表示します。");
		lbkekka.setFont(font);

		tf0 = new TextField();
		tf1 = new TextField();
		tf2 = new TextField();
		tf3 = new TextField();
		tf4 = new TextField();

		tf0.setPromptText("身長(cm)");
		tf1.setPromptText("体重(kg)");
		tf2.setPromptText("年齢");
		tf3.setPromptText("時間(h)");
		tf4.setPromptText("分(m)");

		// Indexes 0 to 2 are activities and 3 to 4 are sexes. The handlers compare these ids as
		// exact strings, so an id with no matching branch leaves RMR or sex unchanged.
		RadioButton radioButton[] = new RadioButton[5];
		radioButton[0] = new RadioButton("自転車");
		radioButton[1] = new RadioButton("ジョギング");
		radioButton[2] = new RadioButton("歩き");
		radioButton[0].setId("自転車");
		radioButton[1].setId("ジョギング");
		radioButton[2].setId("歩き");

		radioButton[3] = new RadioButton("男性");
		radioButton[4] = new RadioButton("女性");
		radioButton[3].setId("man");
		radioButton[4].setId("woman");

		// Two groups keep the activity choice and the sex choice exclusive within themselves but
		// independent of each other.
		ToggleGroup rbGroup0 = new ToggleGroup();
		radioButton[0].setToggleGroup(rbGroup0);
		radioButton[1].setToggleGroup(rbGroup0);
		radioButton[2].setToggleGroup(rbGroup0);
		ToggleGroup rbGroup1 = new ToggleGroup();
		radioButton[3].setToggleGroup(rbGroup1);
		radioButton[4].setToggleGroup(rbGroup1);

		// Clicks may come in any order, because the calculate handler only reads RMR and sex when
		// the button fires.
		MyEventHandler handler = new MyEventHandler();
		bt.addEventHandler(ActionEvent.ANY, handler);
		MyEventHandler1 handler1 = new MyEventHandler1();
		radioButton[0].addEventHandler(ActionEvent.ANY, handler1);
		radioButton[1].addEventHandler(ActionEvent.ANY, handler1);
		radioButton[2].addEventHandler(ActionEvent.ANY, handler1);
		MyEventHandler2 handler2 = new MyEventHandler2();
		radioButton[3].addEventHandler(ActionEvent.ANY, handler2);
		radioButton[4].addEventHandler(ActionEvent.ANY, handler2);

		// add takes column then row; in the time row the hours field is column 1 and the minutes
		// field column 3.
		GridPane grid = new GridPane();
		grid.add(radioButton[0], 0, 0);
		grid.add(radioButton[1], 1, 0);
		grid.add(radioButton[2], 2, 0);
		grid.add(iv1, 0, 1);
		grid.add(lb[2], 1, 1);
		grid.add(lb[3], 0, 2);
		grid.add(tf0, 1, 2);
		grid.add(lb[4], 0, 3);
		grid.add(tf1, 1, 3);
		grid.add(lb[5], 0, 4);
		grid.add(tf2, 1, 4);
		grid.add(lb[6], 0, 5);
		grid.add(radioButton[3], 0, 6);
		grid.add(radioButton[4], 1, 6);
		grid.add(lb[7], 0, 7);
		grid.add(lb[8], 2, 7);
		grid.add(tf3, 1, 7);
		grid.add(tf4, 3, 7);
		grid.setVgap(10);
		grid.setHgap(20);

		VBox vbox = new VBox();
		ObservableList<Node> list = vbox.getChildren();
		list.add(lb[0]);
		list.add(lb[1]);
		list.add(grid);
		list.add(bt);
		list.add(lbkekka);
		vbox.setPadding(new Insets(10));
		vbox.setSpacing(10);
		// With no VBox background, the scene's light blue fill shows behind the content.
		vbox.setBackground(null);

		Scene scene = new Scene(vbox, 600, 640);
		scene.setFill(Color.LIGHTBLUE);
		primaryStage.setScene(scene);

		primaryStage.setTitle("お散歩カロリー計算機");

		// The stage limits cap the height at 550, below the scene's requested 640.
		primaryStage.setMaxWidth(600);
		primaryStage.setMinWidth(580);
		primaryStage.setMaxHeight(550);
		primaryStage.setMinHeight(520);
		primaryStage.show();
	}

	/**
	 * Sets image, status text and RMR together from the clicked button's id. The cast works
	 * because this handler is only added to radio buttons.
	 */
	private class MyEventHandler1 implements EventHandler<ActionEvent> {

		@Override
		public void handle(ActionEvent event) {
			RadioButton RB = (RadioButton) event.getTarget();
			String jitensha = "自転車";
			String jogging = "ジョギング";
			String aruki = "歩き";
			String Id;

			Id = RB.getId();
			if (Id.equals(jitensha)) {
				iv1.setImage(img0);
				lb[2].setText("ただいま自転車の時の運動です。");
				RMR = 2.9;
			} else if (Id.equals(jogging)) {
				iv1.setImage(img1);
				lb[2].setText("ただいまジョギング時の運動です。");
				RMR = 7;
			} else if (Id.equals(aruki)) {
				iv1.setImage(img2);
				lb[2].setText("ただいま徒歩の時の運動です。");
				RMR = 1.8;
			}
		}
	}

	/**
	 * Sets the sex coefficient from the clicked button's id; woman gives 1.0946, double the man
	 * value.
	 */
	private class MyEventHandler2 implements EventHandler<ActionEvent> {

		@Override
		public void handle(ActionEvent event) {
			RadioButton RB = (RadioButton) event.getTarget();
			String man = "man";
			String woman = "woman";
			String Id;

			Id = RB.getId();
			if (Id.equals(man)) {
				sex = 0.5473;
			} else if (Id.equals(woman)) {
				sex = 1.0946;
			}
		}
	}

	/**
	 * Recomputes the result from current field text and shared state on each click.
	 */
	private class MyEventHandler implements EventHandler<ActionEvent> {
		@Override
		public void handle(ActionEvent event) {
			int height, weight, age, hour, minute;
			double calary;

			// parseInt throws NumberFormatException on empty or decimal text such as "170.5". All
			// five fields must hold whole numbers, or the result label asks for them instead.
			try {
				height = Integer.parseInt(tf0.getText());
				weight = Integer.parseInt(tf1.getText());
				age = Integer.parseInt(tf2.getText());
				hour = Integer.parseInt(tf3.getText());
				minute = Integer.parseInt(tf4.getText());
			} catch (NumberFormatException e) {
				lbkekka.setText("すべての欄に整数を入力してください。");
				return;
			}

			// The whole sum, 0.1238 included, is scaled by 1000/4.186 (0.1238 - sex is the constant).
			// The int minutes are multiplied into a double before the final /60, so no integer
			// division happens. Example: 170 cm, 60 kg, age 30, man (0.5473) gives a sum of
			// 6.0265, then 1439.68, then 64.27 after /22.4. Jogging (7.0) for 0h30m gives 224.95.
			calary = ((0.1238 + 0.0481 * weight + 0.0234 * height - 0.0138 * age - sex) * 1000
					/ 4.186) / 22.4 * RMR * (minute + hour * 60) / 60;
			// The cast truncates toward zero, so 224.95 shows as 224.
			lbkekka.setText("あなたの消費したカロリーは" + (int) calary + "calです。");
		}
	}

	/**
	 * launch builds the Application instance and calls start with the primary stage.
	 */
	public static void main(String[] args) {
		launch(args);
	}
}
