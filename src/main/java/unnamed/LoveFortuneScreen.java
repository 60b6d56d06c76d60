/*
 * Runs ten fortune-telling modes on one screen. The mode is the number that follows the first
 * character of the page id, and each mode turns what the user enters into a content page to open
 * or into a dialog. The constructor builds every input widget once, and applyMode then shows only
 * the widgets the mode needs, sets the first focus and places the text panel below them. Arrow
 * keys move focus between the visible inputs, and soft-key ids reach onSelect, which finds a file
 * name through lookup tables or through letter and digit sums. Mode 5 instead runs a yes/no quiz:
 * applyMode loads its question texts, and the step field and two jump tables drive its path.
 */
package unnamed;

/**
 * The kind numbers passed to setSelectedKind and tested with getSelectedKind match the first
 * constructor argument of each widget: 0 and 1 for the name boxes, 2 for choiceField, 3 for
 * yearField, and 4 to 9 for the two rows of day, month and year lists.
 */
final public class LoveFortuneScreen extends Scene implements Menu {

    /**
     * Indexed by the result of lifePathNumber in mode 1, which is 1 to 9 for any name with a
     * matched letter. Slot 0 is empty, so a name that scores 0 leaves the page id empty and no
     * page opens.
     */
    private String[] nameFiles = {"", "0.0.gz", "1.0.gz", "2.0.gz", "3.0.gz",
        "4.0.gz", "5.0.gz", "0.1.gz", "1.1.gz", "2.1.gz"};
    /**
     * Same 1-based indexing as nameFiles. The chosen entry follows the typed name in the page
     * caption.
     */
    private String[] nameTitles = {"", "Số 1", "Số 2", "Số 3", "Số 4", "Số 5", "Số 6", "Số 7", "Số 8", "Số 9"};
    /**
     * Mode 2 indexes this with the number of both names typed one after the other, 1 to 9.
     */
    private String[] pairFiles = {"", "3.1.gz", "4.1.gz", "5.1.gz", "6.1.gz",
        "7.1.gz", "8.1.gz", "9.1.gz", "10.1.gz", "11.1.gz"};
    /**
     * Mode 3 indexes this with the same single-name number as mode 1, but it points at different
     * files.
     */
    private String[] destinyFiles = {"", "12.1.gz", "13.1.gz", "14.1.gz",
        "15.1.gz", "16.1.gz", "17.1.gz", "18.1.gz", "19.1.gz", "20.1.gz"};
    /**
     * Parallel to letters: entry i of each becomes the value and the caption of one item in mode
     * 4. Both arrays must keep the same length and order.
     */
    private String[] letterFiles = {"", "21.1.gz", "22.1.gz", "23.1.gz",
        "24.1.gz", "25.1.gz", "0.2.gz", "1.2.gz", "2.2.gz", "3.2.gz",
        "4.2.gz", "5.2.gz", "6.2.gz", "7.2.gz", "8.2.gz", "9.2.gz",
        "10.2.gz", "11.2.gz", "12.2.gz", "13.2.gz", "14.2.gz", "15.2.gz"};
    /**
     * Slot 0 is empty and the filling loop starts at 1, so the list shows 21 items.
     */
    private String[] letters = {"", "A, Ă, Â", "B", "C", "D, Đ", "E, Ê", "G",
        "H", "K", "L", "M", "N", "O, Ô, Ơ", "P", "Q", "R", "S", "T", "U", "V",
        "X", "Y"};
    /**
     * Parallel to birthDayTexts for mode 6, so entry i of each forms one list item.
     */
    private String[] birthFiles = {"", "22.2.gz", "23.2.gz", "24.2.gz",
        "25.2.gz", "26.2.gz", "27.2.gz", "28.2.gz", "29.2.gz", "30.2.gz"};
    /**
     * Entry i lists the days whose digits, summed until one digit is left, give i. For example, 28
     * gives 2 + 8 = 10 and then 1, so it sits in entry 1.
     */
    private String[] birthDayTexts = {"", "Ngày 1, 10, 19 và 28",
        "Ngày 2, 11, 20 và 29", "Ngày 3, 12, 21 và 30", "Ngày 4, 13, 22 và 31",
        "Ngày 5, 14 và 23", "Ngày 6, 15 và 24", "Ngày 7, 16 và 25",
        "Ngày sinh: 8, 17 và 26", "Ngày 9, 18 và 27"};
    /**
     * Entry i is the file for day i of the month and pairs with dayLabels[i] in mode 7.
     */
    private String[] dayFiles = {"", "31.2.gz", "32.2.gz", "33.2.gz",
        "34.2.gz", "35.2.gz", "36.2.gz", "37.2.gz", "38.2.gz", "0.3.gz",
        "1.3.gz", "2.3.gz", "3.3.gz", "4.3.gz", "5.3.gz", "6.3.gz", "7.3.gz",
        "8.3.gz", "9.3.gz", "10.3.gz", "11.3.gz", "12.3.gz", "13.3.gz",
        "14.3.gz", "15.3.gz", "16.3.gz", "17.3.gz", "18.3.gz", "19.3.gz",
        "20.3.gz", "21.3.gz", "22.3.gz"};
    /**
     * The caption side of the mode 7 list. Its 31 real entries after slot 0 must stay aligned with
     * dayFiles.
     */
    private String[] dayLabels = {"", "Mồng 1", "Mồng 2", "Mồng 3", "Mồng 4",
        "Mồng 5", "Mồng 6", "Mồng 7", "Mồng 8", "Mồng 9", "Mồng 10", "Ngày 11",
        "Ngày 12", "Ngày 13", "Ngày 14", "Ngày 15", "Ngày 16", "Ngày 17",
        "Ngày 18", "Ngày 19", "Ngày 20", "Ngày 21", "Ngày 22", "Ngày 23",
        "Ngày 24", "Ngày 25", "Ngày 26", "Ngày 27", "Ngày 28", "Ngày 29",
        "Ngày 30", "Ngày 31"};
    /**
     * Indexed by the 1 to 9 number that mode 8 computes from the birth month and year. The chosen
     * text goes into the page caption.
     */
    private String[] numberMeanings = {"", "Số 1 - Thủy", "Số 2 - Thổ",
        "Số 3 - Mộc", "Số 4 - Mộc", "Số 5 - Thổ", "Số 6 - Kim", "Số 7 – Kim",
        "Số 8 - Thổ", "Số 9 - Hỏa"};
    /**
     * Same indexing as numberMeanings. The entry is the file opened for that number.
     */
    private String[] numberFiles = {"", "23.3.gz", "24.3.gz", "25.3.gz", "26.3.gz",
        "27.3.gz", "28.3.gz", "29.3.gz", "30.3.gz", "31.3.gz"};
    /**
     * Parallel to zodiacNames for mode 9, with the twelve signs in slots 1 to 12.
     */
    private String[] zodiacFiles = {"", "32.3.gz", "0.4.gz", "1.4.gz", "2.4.gz",
        "3.4.gz", "4.4.gz", "5.4.gz", "6.4.gz", "7.4.gz", "8.4.gz", "9.4.gz",
        "10.4.gz"};
    /**
     * Captions for the mode 9 list. Each entry is shown as typed, date range included.
     */
    private String[] zodiacNames = {"", "Bạch dương(21/3-20/4)", "Kim ngưu(21/4-20/5)", "Song tử(21/5-20/6)",
        "Cự giải(21/6-22/7)", "Sư tử(23/7-22/8)", "Xử nữ(23/8-22/9)",
        "Thiên bình(23/9-22/10)", "Thần nông(23/10-22/11)",
        "Nhân Mã(23/11-22/12)", "Ma kết(23/12-20/1)", "Bảo bình(21/1-19/2)", "Song ngư(20/2-20/3)"};
    /**
     * Ten entries with no empty slot. Mode 10 reads entry code - 10 after halving code into the
     * range 10 to 19.
     */
    private String[] loveTraits = {"Thinh thính", "Thầm lặng", "Bạn bè",
        "Có tình cảm", "Tình yêu", "Đơn phương", "Ghét", "Chờ đợi",
        "Vợ chồng", "Bình thường"};
    /**
     * Quiz result files. A letter from a jump table minus 'a' picks the entry, so 'a' to 'e' give
     * entries 0 to 4.
     */
    private String[] letterResultFiles = {"17.2.gz", "18.2.gz", "19.2.gz",
        "20.2.gz", "21.2.gz"};
    /**
     * Captions for the quiz results, indexed the same way as letterResultFiles.
     */
    private String[] letterResultLabels = {"Kết quả A", "Kết quả B", "Kết quả C", "Kết quả D", "Kết quả E"};
    /**
     * Jump table for a yes answer. Entry step - 1 holds the number of the next question or a
     * letter naming a result. For example, yes on question 1 reads "4" and moves to question 4,
     * while yes on question 20 reads "b" and ends the quiz.
     */
    private String[] nextStepsFirst = {"4", "3", "12", "6", "7", "13", "15",
        "15", "17", "17", "19", "19", "22", "24", "16", "24", "18", "25",
        "26", "b", "b", "21", "c", "d", "e", "24"};
    /**
     * Jump table for a no answer, read the same way. For example, no on question 1 reads "2", and
     * no on question 20 reads "a".
     */
    private String[] nextStepsSecond = {"2", "10", "11", "5", "13", "8", "9",
        "10", "19", "11", "17", "11", "14", "23", "14", "25", "26", "26",
        "18", "a", "a", "20", "d", "c", "23", "25"};
    /**
     * This holds 27 slots until mode 5 replaces it with the fetched question texts. Question n is
     * read as questions[n - 1].
     */
    private String[] questions = new String[27];
    /**
     * Current quiz question, 1-based. It stays 0 until id 4 starts the quiz.
     */
    private int step = 0;
    /**
     * Shows the intro text of each mode, and in mode 5 the current question.
     */
    private PageView textPanel;
    /**
     * choiceField is shared by modes 4, 6, 7, 8 and 9, each of which refills it. yearField is used
     * only by mode 8.
     */
    private ListBox choiceField, yearField;
    private InputBox firstNameField, secondNameField;
    private ListBox firstDayField, firstMonthField, firstYearField,
            secondDayField, secondMonthField, secondYearField;
    /**
     * Set once in the constructor. applyMode, handleKey and onSelect each switch on it.
     */
    private int mode;
    /**
     * Font line height plus 3 pixels. Input rows sit at one and three spacings, and the text panel
     * starts two or four spacings below the header.
     */
    private int lineSpacing;

    /**
     * The page id must hold a decimal number after its first character, or Integer.parseInt throws
     * NumberFormatException. Every widget is created and laid out here, and applyMode only shows
     * or hides them.
     */
    public LoveFortuneScreen(ScreenManager host, String pageId, String title) {
        super(host, title);
        rightKey.setLabel(0, "Trở lại");
        leftKey.setLabel(1, "Kết quả");

        lineSpacing = AppSettings.font.getLineHeight() + 3;
        // Every input starts 5% of the screen width from the left edge, and the full-width inputs
        // span 90%.
        int x = AppSettings.screenWidth * 5 / 100;
        int w = AppSettings.screenWidth * 90 / 100;

        // The panel starts empty and sized 0 by 0. applyMode gives it a real position and size for
        // each mode.
        textPanel = new PageView(10);
        textPanel.setStyle(1);
        textPanel.setText("", false);
        textPanel.setPosition(0, 0);
        textPanel.setSize(0, 0);
        addWidget(textPanel);

        choiceField = new ListBox(2, "x", "");
        addWidget(choiceField);
        choiceField.layout(x, 1 * lineSpacing, w);
        yearField = new ListBox(3, "x", "");
        addWidget(yearField);
        yearField.layout(x, 3 * lineSpacing, w);
        firstDayField = new ListBox(4, "", "");
        addWidget(firstDayField);
        // The day and year lists sit one font line lower than the month list, which alone carries
        // a title, so all three list lines share one row.
        firstDayField.layout(x, 1 * lineSpacing + AppSettings.font.getLineHeight(), 60);
        firstMonthField = new ListBox(5, "Ngày sinh của bạn:", "");
        addWidget(firstMonthField);
        // The three date columns are 60 pixels wide, at x, x + 60 and x + 120.
        firstMonthField.layout(x + 60, 1 * lineSpacing, 60);
        firstYearField = new ListBox(6, "", "");
        addWidget(firstYearField);
        firstYearField.layout(x + 60 + 60, 1 * lineSpacing + AppSettings.font.getLineHeight(), 60);
        secondDayField = new ListBox(7, "", "");
        addWidget(secondDayField);
        secondDayField.layout(x, 3 * lineSpacing + AppSettings.font.getLineHeight(), 60);
        secondMonthField = new ListBox(8, "Ngày sinh người ấy:", "");
        addWidget(secondMonthField);
        secondMonthField.layout(x + 60, 3 * lineSpacing, 60);
        secondYearField = new ListBox(9, "", "");
        addWidget(secondYearField);
        secondYearField.layout(x + 60 + 60, 3 * lineSpacing + AppSettings.font.getLineHeight(), 60);

        // Caption and value are the same number string, so mode 10 can parse getSelectedValue
        // straight into a day number.
        for (int i = 1; i <= 31; ++i) {
            firstDayField.addItem(i + "", i + "");
            secondDayField.addItem(i + "", i + "");
        }
        firstDayField.selectItem("1");
        secondDayField.selectItem("1");

        for (int i = 1; i <= 12; ++i) {
            firstMonthField.addItem(i + "", i + "");
            secondMonthField.addItem(i + "", i + "");
        }
        firstMonthField.selectItem("1");
        secondMonthField.selectItem("1");

        // These years, 1925 to 2015 with 1990 selected, are used only by mode 10. Mode 8 fills its
        // own year list.
        for (int i = 1925; i <= 2015; ++i) {
            firstYearField.addItem(i + "", i + "");
            secondYearField.addItem(i + "", i + "");
        }
        firstYearField.selectItem("1990");
        secondYearField.selectItem("1990");

        // The name boxes share their rows with choiceField, yearField and the month lists.
        // applyMode keeps only one widget per spot visible.
        firstNameField = new InputBox(0, host, "", "1", "");
        firstNameField.setBounds(x, 1 * lineSpacing, w);
        addWidget(firstNameField);
        secondNameField = new InputBox(1, host, "", "1", "");
        secondNameField.setBounds(x, 3 * lineSpacing, w);
        addWidget(secondNameField);

        // For example, a page id of "x8" selects mode 8. A number outside 1 to 10 matches no case
        // in applyMode, handleKey or onSelect.
        mode = Integer.parseInt(pageId.substring(1));

        applyMode();
    }

    /**
     * Every case sets the visible flag of all ten input widgets, so nothing stays shown from an
     * earlier mode. The text panel is then moved below the rows that remain.
     */
    private void applyMode() {

        switch (mode) {
            case 1:		// Tử vi tình yêu theo tên theo quan niệm của THần Tam GIác
                firstNameField.sendTitle = "Họ&tên của bạn:";
                firstNameField.promptText = "";
                // The text is cleared, so each visit starts with an empty name.
                firstNameField.text = "";
                firstNameField.label = "Họ&tên của bạn:";
                firstNameField.visible = true;
                // Focus starts on the first name box, kind 0.
                setSelectedKind(0);

                secondNameField.visible = false;
                choiceField.visible = false;
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Bói Ai Cập, môn khoa học dựa theo nhân sinh quan của Thần Tam Giác mà đoán được nhân cách, tính tình, công việc, năng khiếu, tình duyên... của một đời người.", false);
                // The panel starts two spacings below the header and loses the same amount of
                // height, so its bottom stays at the footer.
                textPanel.setPosition(2, AppSettings.headerHeight + 2 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 2 * lineSpacing);

                break;

            case 2:		// Tử vi tình yêu theo tên hai người
                firstNameField.sendTitle = "Tên của bạn:";
                firstNameField.promptText = "";
                firstNameField.text = "";
                firstNameField.label = "Tên của bạn:";
                firstNameField.visible = true;
                setSelectedKind(0);

                secondNameField.sendTitle = "Tên người ấy:";
                secondNameField.promptText = "";
                secondNameField.text = "";
                secondNameField.label = "Tên người ấy:";
                secondNameField.visible = true;

                choiceField.visible = false;
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Bạn đang yêu, chưa yêu , sẽ yêu... dù sao đi chăng nữa thì chắc chắn bạn sẽ tò mò một lần rằng 'người ấy' liệu có thích mình không, tương lai sẽ ra sao...", false);
                // Four spacings here, because this mode shows two input rows.
                textPanel.setPosition(2, AppSettings.headerHeight + 4 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 4 * lineSpacing);

                break;

            case 3:		// Số của định mệnh trong tình duyên theo quan niệm Thần Tam Giác
                firstNameField.sendTitle = "Họ&tên của bạn:";
                firstNameField.promptText = "";
                firstNameField.text = "";
                firstNameField.label = "Họ&tên của bạn:";
                firstNameField.visible = true;
                setSelectedKind(0);

                secondNameField.visible = false;
                choiceField.visible = false;
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Mỗi người khi sinh ra có một cái tên thì đã mang theo mình một định mệnh, bạn hãy tìm hiểu con số định mệnh đó của Họ và Tên trong Tình duyên là gì nhé.", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 2 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 2 * lineSpacing);

                break;

            case 4:		// Tình duyên theo chữ cái đầu của tên
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = true;
                choiceField.title = "Chữ cái đầu của tên bạn:";
                // The shared list is cleared before refilling, so items from another mode do not
                // remain. The loop starts at 1 to skip the empty slot.
                choiceField.clearItems();
                for (int i = 1; i < letters.length; ++i) {
                    choiceField.addItem(letters[i], letterFiles[i]);
                }
                setSelectedKind(2);
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Theo những nghiên cứu gần đây thì chữ cái đầu tiên trong tên của bạn có liên quan ít nhiều đến tính cách yêu của bạn.", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 2 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 2 * lineSpacing);

                break;

            case 5:		// Bốc quẻ làm cô dâu
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = false;
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;

                // No inputs are shown, so after the instructions text the panel moves straight
                // under the header and takes the full height.
                showInstructions();

                textPanel.setPosition(2, AppSettings.headerHeight);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight);

                // Decoding: the text between the slash and the first dot gives index 16, the path
                // becomes "data/2.gz", and "/data/2.gz" is fetched. The loop below drops
                // characters before the first '#' one at a time; if the text holds no '#', it
                // empties and substring(1) throws StringIndexOutOfBoundsException.
                String pageId = "data/16.2.gz";
                int index = Integer.parseInt(pageId.substring(
						pageId.indexOf("/") + 1, pageId.indexOf(".")));
				pageId = pageId.substring(0, pageId.indexOf("/") + 1)
						+ pageId.substring(pageId.indexOf(".") + 1);
				String buffer = new ContentFetcher().fetch("/" + pageId);

				// Remove preceding garbage
				while (!buffer.startsWith("#"))
					buffer = buffer.substring(1);

				// Retrieve content
				String[] sections = GfxUtil.split(buffer, "#", 40);
				// The element used from the '#' split is index + 1, so element 17 here. Its
				// '@'-separated parts become the question texts.
				questions = GfxUtil.split(sections[index + 1], "@", 27);

				break;

            case 6:		// Tình yêu theo ngày sinh
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = true;
                choiceField.title = "Ngày sinh của bạn:";
                choiceField.clearItems();
                for (int i = 1; i < birthDayTexts.length; ++i) {
                    choiceField.addItem(birthDayTexts[i], birthFiles[i]);
                }
                setSelectedKind(2);
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Những bí mật tình yêu của bạn có thể được bật mí qua ngày sinh. Nhớ vận dụng để 'phán' cho người ấy nữa nhé!", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 2 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 2 * lineSpacing);

                break;

            case 7:		// Tính cách theo ngày sinh
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = true;
                choiceField.title = "Ngày sinh của bạn:";
                choiceField.clearItems();
                for (int i = 1; i < dayLabels.length; ++i) {
                    choiceField.addItem(dayLabels[i], dayFiles[i]);
                }
                setSelectedKind(2);
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Cho tôi biết ngày bạn sinh, tôi có thể nói bạn là người có tính cách như thế nào. Bạn có tin không? Hãy cùng xem nhé!", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 2 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 2 * lineSpacing);

                break;

            case 8:		// Tính cách theo con số của tháng + năm sinh
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = true;
                choiceField.title = "Tháng sinh của bạn:";
                choiceField.clearItems();
                // The value is the bare month number, so mode 8 can parse it and test it against
                // 3.
                for (int i = 1; i <= 12; ++i) {
                    choiceField.addItem("Tháng " + i, i + "");
                }
                setSelectedKind(2);
                yearField.visible = true;
                yearField.title = "Năm sinh của bạn:";
                yearField.clearItems();
                // The year list is refilled on each call, covering 1910 to 2010 with 1990
                // selected.
                for (int i = 1910; i <= 2010; ++i) {
                    yearField.addItem("Năm " + i, i + "");
                }
                yearField.selectItem("1990");
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Tháng và năm sinh sẽ cho bạn biết tính cách của mình, cách mà bạn quan niệm về tình yêu cũng như bạn sẽ hợp với người mang số nào.", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 4 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 4 * lineSpacing);

                break;

            case 9:		// Lòng chung thủy và khuyết điểm theo cung hoàng đạo
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = true;
                choiceField.title = "Cung hoàng đạo của bạn:";
                choiceField.clearItems();
                for (int i = 1; i < zodiacNames.length; ++i) {
                    choiceField.addItem(zodiacNames[i], zodiacFiles[i]);
                }
                setSelectedKind(2);
                yearField.visible = false;
                firstDayField.visible = false;
                firstMonthField.visible = false;
                firstYearField.visible = false;
                secondDayField.visible = false;
                secondMonthField.visible = false;
                secondYearField.visible = false;
                textPanel.setText("Theo tử vi phương tây, mỗi người sinh vào 1 ngày đều thuộc 1 cung hoàng đạo, hay xem Lòng chung thủy và khuyết điểm của bạn thế nào nhé.", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 2 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 2 * lineSpacing);

                break;

            case 10:	// Bói tình yêu theo ngày tháng năm sinh
                firstNameField.visible = false;
                secondNameField.visible = false;
                choiceField.visible = false;
                yearField.visible = false;
                firstDayField.visible = true;
                firstMonthField.visible = true;
                firstYearField.visible = true;
                // Focus starts on the first day list, kind 4, at the top left of the date grid.
                setSelectedKind(4);
                secondDayField.visible = true;
                secondMonthField.visible = true;
                secondYearField.visible = true;
                textPanel.setText("Đã bao giờ bạn tự hỏi mình và người ấy có quan hệ, tình cảm thực sự như thế nào? Thử xem bói tình yêu theo ngày tháng năm sinh xem tình yêu của hai bạn sẽ phát triển thế nào?", false);
                textPanel.setPosition(2, AppSettings.headerHeight + 4 * lineSpacing);
                textPanel.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight - 4 * lineSpacing);

                break;
        }
    }

    /**
     * The superclass sees the key first, and this method acts only when the superclass declines
     * it. Any key other than the four arrows returns false.
     */
    public final boolean handleKey(int key) {
        boolean result = super.handleKey(key);
        if (result) {
            return true;
        }

        // In mode 2 focus moves down from the first name box to the second. In mode 8 it moves
        // from the month list to the year list, but not while the month list is expanded.
        if (key == KeyCodes.DOWN) {
            switch (mode) {
                case 2:
                    if (getSelectedKind() == 0) {
                        setSelectedKind(1);
                    }
                    break;
                case 8:
                    if (getSelectedKind() == 2 && !choiceField.expanded) {
                        setSelectedKind(3);
                    }
                    break;
                case 10:
                    // Mode 10 treats kinds 4, 5, 6 as a top row over 7, 8, 9. DOWN adds 3 within a
                    // column, and each move is skipped while the list that has focus is expanded.
                    if (getSelectedKind() == 4 && !firstDayField.expanded) {
                        setSelectedKind(7);
                    } else if (getSelectedKind() == 5 && !firstMonthField.expanded) {
                        setSelectedKind(8);
                    } else if (getSelectedKind() == 6 && !firstYearField.expanded) {
                        setSelectedKind(9);
                    }
                    break;
            }
            // DOWN, UP, LEFT and RIGHT are always reported as handled, even when focus did not
            // move.
            return true;
        } else if (key == KeyCodes.UP) {
            switch (mode) {
                case 2:
                    if (getSelectedKind() == 1) {
                        setSelectedKind(0);
                    }
                    break;
                case 8:
                    if (getSelectedKind() == 3 && !yearField.expanded) {
                        setSelectedKind(2);
                    }
                    break;
                case 10:
                    // UP is the reverse of DOWN: in mode 10 it subtracts 3, and in modes 2 and 8
                    // it returns to the upper input.
                    if (getSelectedKind() == 7 && !secondDayField.expanded) {
                        setSelectedKind(4);
                    } else if (getSelectedKind() == 8 && !secondMonthField.expanded) {
                        setSelectedKind(5);
                    } else if (getSelectedKind() == 9 && !secondYearField.expanded) {
                        setSelectedKind(6);
                    }
                    break;
            }
            return true;
        } else if (key == KeyCodes.LEFT) {
            switch (mode) {
                case 10:
                    // LEFT moves one column left within the same row and does nothing on the
                    // leftmost column, kinds 4 and 7.
                    if (getSelectedKind() == 5 && !firstMonthField.expanded) {
                        setSelectedKind(4);
                    } else if (getSelectedKind() == 6 && !firstYearField.expanded) {
                        setSelectedKind(5);
                    } else if (getSelectedKind() == 8 && !secondMonthField.expanded) {
                        setSelectedKind(7);
                    } else if (getSelectedKind() == 9 && !secondYearField.expanded) {
                        setSelectedKind(8);
                    }
                    break;
            }

            return true;
        } else if (key == KeyCodes.RIGHT) {
            switch (mode) {
                case 10:
                    // RIGHT moves one column right and stops at the rightmost column, kinds 6 and
                    // 9.
                    if (getSelectedKind() == 4 && !firstDayField.expanded) {
                        setSelectedKind(5);
                    } else if (getSelectedKind() == 5 && !firstMonthField.expanded) {
                        setSelectedKind(6);
                    } else if (getSelectedKind() == 7 && !secondDayField.expanded) {
                        setSelectedKind(8);
                    } else if (getSelectedKind() == 8 && !secondMonthField.expanded) {
                        setSelectedKind(9);
                    }
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    public final void onEnter() {
    }

    private static int lifePathNumber(String name) {
        name = name.toUpperCase();
        int sum = 0;
        for (int i = 0; i < name.length(); i++) {
            if ("AJS".indexOf(name.charAt(i) + "") >= 0) {
                sum += 1;
            } else if ("BKT".indexOf(name.charAt(i) + "") >= 0) {
                sum += 2;
            } else if ("CLU".indexOf(name.charAt(i) + "") >= 0) {
                sum += 3;
            } else if ("DMV".indexOf(name.charAt(i) + "") >= 0) {
                sum += 4;
            } else if ("ENW".indexOf(name.charAt(i) + "") >= 0) {
                sum += 5;
            } else if ("FOX".indexOf(name.charAt(i) + "") >= 0) {
                sum += 6;
            } else if ("GPY".indexOf(name.charAt(i) + "") >= 0) {
                sum += 7;
            } else if ("HQZ".indexOf(name.charAt(i) + "") >= 0) {
                sum += 8;
            } else if ("IR".indexOf(name.charAt(i) + "") >= 0) {
                sum += 9;
            }
        }

        // A sum of 0 to 9 is returned unchanged, so a name with no matched letter returns 0.
        // Larger sums are reduced by repeated digit sums, for example 99, then 18, then 9, so any
        // nonzero sum ends in 1 to 9.
        int result = sum;
        while (sum > 9) {
            result = 0;
            while (sum > 0) {
                result += (sum % 10);
                sum /= 10;
            }
            sum = result;
        }

        return result;
    }

    /**
     * The ids match those given to setLabel: 0 goes back, 1 computes a result, 4 starts the quiz,
     * 2 answers yes and 3 answers no.
     */
    public final void onSelect(int id) {
        if (id == 0) {
            host.back();
        } else if (id == 1) {
            String selectedPageId = "";
            String selectedPageCaption = "";

            switch (mode) {
                case 1:		// Tử vi tình yêu theo tên theo quan niệm của THần Tam GIác
                    // A name with no matched letter gives 0, so nameFiles[0] is empty and no page
                    // opens.
                    int value = lifePathNumber(firstNameField.text);
                    selectedPageId = nameFiles[value];
                    selectedPageCaption = firstNameField.text + " - " + nameTitles[value];

                    break;

                case 2:		// Tử vi tình yêu theo tên hai người
                    // Each name is checked on its own, because the combined sum can be nonzero
                    // when only one name has letters.
                    if (lifePathNumber(firstNameField.text) == 0 || lifePathNumber(secondNameField.text) == 0) {
                        return;
                    }

                    // For example, "AN" and "BA" give 1 + 5 + 2 + 1 = 9, so pairFiles[9] is
                    // opened.
                    value = lifePathNumber(firstNameField.text + secondNameField.text);
                    selectedPageId = pairFiles[value];
                    selectedPageCaption = firstNameField.text + " & " + secondNameField.text;

                    break;

                case 3:		// Số của định mệnh trong tình duyên theo quan niệm Thần Tam Giác
                    // As in mode 1, a name without matched letters picks the empty slot 0, and
                    // nothing opens.
                    value = lifePathNumber(firstNameField.text);
                    selectedPageId = destinyFiles[value];
                    selectedPageCaption = "Định mệnh trong tình duyên của: " + firstNameField.text;

                    break;

                case 4:		// Tình duyên theo chữ cái đầu của tên
                    // Here getSelectedValue supplies the file name and getSelectedCaption the label.
                    // This matches the second and first addItem arguments used in applyMode.
                    selectedPageId = choiceField.getSelectedValue();
                    // The caption shows the letter group as it appears in the list, accented forms
                    // included.
                    selectedPageCaption = "Tên bắt đầu với: " + choiceField.getSelectedCaption();

                    System.out.println(selectedPageId + " " + selectedPageCaption);

                    break;

                case 6:		// Tình yêu theo ngày sinh
                    selectedPageId = choiceField.getSelectedValue();
                    selectedPageCaption = "Sinh ngày: " + choiceField.getSelectedCaption();

                    break;

                case 7:		// Tính cách theo ngày sinh
                    selectedPageId = choiceField.getSelectedValue();
                    selectedPageCaption = "Sinh ngày: " + choiceField.getSelectedCaption();

                    break;

                case 8:		// Tính cách theo con số của tháng + năm sinh
                    int number = 0;
                    // year % 100 is the base number, and months 1 to 3 take the year before. For
                    // example, February 1987 gives 87 - 1 = 86, then 8 + 6 = 14, then 1 + 4 = 5,
                    // and February 2000 gives 99, then 18, then 9.
                    number = Integer.parseInt(yearField.getSelectedValue()) % 100;
                    // The month lists were filled with the number as the second addItem argument,
                    // which is what getSelectedValue is parsed from here.
                    int month = Integer.parseInt(choiceField.getSelectedValue());
                    if (month <= 3) {
                        number = (number + 99) % 100;
                    }
                    while (number > 9) {
                        number = (number / 10) + (number % 10);
                    }
                    // 00, like 09 or 99, is a multiple of nine, so its number is 9.
                    if (number == 0) {
                        number = 9;
                    }
                    selectedPageId = numberFiles[number];
                    selectedPageCaption = "Con số của bạn: " + numberMeanings[number];

                    break;

                case 9:		// Lòng chung thủy và khuyết điểm theo cung hoàng đạo
                    selectedPageId = choiceField.getSelectedValue();
                    selectedPageCaption = "Lòng chung thủy & khuyết điểm của: " + choiceField.getSelectedCaption();

                    break;

                case 10:	// Bói tình yêu theo ngày tháng năm sinh
                    System.out.println(Integer.parseInt(firstDayField.getSelectedValue()));
                    // Both dates are packed as day × 1,000,000 + month × 10,000 + year and then
                    // added. The largest total is 2 × (31,000,000 + 120,000 + 2015) = 62,244,030,
                    // which fits in an int, and the smallest is 2,023,850, so the loop below
                    // always runs.
                    int code = Integer.parseInt(firstDayField.getSelectedValue()) * 1000000 + Integer.parseInt(firstMonthField.getSelectedValue()) * 10000 + Integer.parseInt(firstYearField.getSelectedValue()) + Integer.parseInt(secondDayField.getSelectedValue()) * 1000000 + Integer.parseInt(secondMonthField.getSelectedValue()) * 10000 + Integer.parseInt(secondYearField.getSelectedValue());
                    // Halve until the value falls into 10..19
                    while (code > 19) {
                        // (code + 1) / 2 is half rounded up. From any code of 20 or more it gives
                        // at least 10, and the loop stops at 19 or less, so code - 10 is always 0
                        // to 9. For example, 39 becomes 20 and then 10.
                        code = (code + 1) / 2;
                    }
                    // The page id stays empty, so no page opens below. The result is shown in the
                    // dialog instead.
                    selectedPageId = "";

					dialog = new InfoDialog(this, "Tình cảm của 2 bạn đó là:\n" + loveTraits[code - 10], "OK");
            }

            // The page id is empty for mode 5, for a name number of 0 and for mode 10, and in
            // those cases no page is created. The page is pushed before it is shown.
            if (!selectedPageId.equals("")) {
                ContentPage page = new ContentPage(this.host, "data/" + selectedPageId, -1, title, selectedPageCaption, 2, false);
                host.push(page);
                host.show(page);
            }
        } else if (id == 4) {
            // During the quiz the left key sends 2 (yes) and the right key sends 3 (no). The back
            // id 0 is unavailable until showInstructions restores it.
            leftKey.clearLabel();
            leftKey.setLabel(2, "Đúng/Có");
            rightKey.clearLabel();
            rightKey.setLabel(3, "Sai/Ko");
            // Quiz steps are 1-based, so question 1 is questions[0].
            step = 1;
            textPanel.setText(questions[step - 1], false);
        } else if (id == 2) {
            try {
                // Integer.parseInt throws NumberFormatException on a letter entry, so step keeps
                // its value and the catch reads the same entry again to find the letter. The catch
                // also takes any other exception thrown in this block.
                step = Integer.parseInt(nextStepsFirst[step - 1]);
                textPanel.setText(questions[step - 1], false);
            } catch (Exception e) {
                showInstructions();
                // For example, yes on question 20 reads "b", and 'b' - 'a' = 1 picks "18.2.gz"
                // with caption "Kết quả B". showInstructions runs first, so the start key is back
                // and the quiz can be taken again after the result page.
                ContentPage page = new ContentPage(host, "data/" + letterResultFiles[nextStepsFirst[step - 1].charAt(0) - 'a'], -1, title, letterResultLabels[nextStepsFirst[step - 1].charAt(0) - 'a'], 2, false);
                host.push(page);
                host.show(page);
            }
        } else if (id == 3) {
            try {
                // Same as for yes, but with the no table. For example, no on question 23 reads
                // "d", which picks entry 3, "20.2.gz", with caption "Kết quả D".
                step = Integer.parseInt(nextStepsSecond[step - 1]);
                textPanel.setText(questions[step - 1], false);
            } catch (Exception e) {
                showInstructions();
                ContentPage page = new ContentPage(host, "data/" + letterResultFiles[nextStepsSecond[step - 1].charAt(0) - 'a'], -1, title, letterResultLabels[nextStepsSecond[step - 1].charAt(0) - 'a'], 2, false);
                host.push(page);
                host.show(page);
            }
        }
    }

    /**
     * Called when mode 5 is entered and after each quiz result. It resets the keys to start (id 4)
     * and back (id 0) and shows the quiz intro text.
     */
    private void showInstructions() {
        leftKey.clearLabel();
        leftKey.setLabel(4, "Bắt đầu");
        rightKey.clearLabel();
        rightKey.setLabel(0, "Trở lại");

        textPanel.setText("Vào độ tuổi nào bạn sẽ được làm cô dâu? Bài trắc nghiệm vui dưới đây sẽ giúp bạn dự đoán tương lai của mình.\n"
                + "Bạn hãy dùng phím bên trái/ phải để trả lời Đúng/Có hoặc Sai/Không đến khi có được đáp án nhé!", false);
    }

    public final void onResult(int result, int requestId, Object body) {
    }

    public final void onAccept(String id, String text) {
    }

}
