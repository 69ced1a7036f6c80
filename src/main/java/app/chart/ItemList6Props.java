package app.chart;

public class ItemList6Props {
}
