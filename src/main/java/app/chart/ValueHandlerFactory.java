/*
 * Shared factory that picks a record writer for a value holder from the runtime type of its value.
 * getInstance uses double-checked locking on lock with a volatile field, so concurrent first calls
 * create only one instance.
 */
package app.chart;

public class ValueHandlerFactory extends RecordWriter4
{
	public static volatile ValueHandlerFactory instance;
	public static Object lock = new Object();

	public static ValueHandlerFactory getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = new ValueHandlerFactory();
				}
			}
		}

		return instance;
	}

	public RecordWriter4 createValueHandler(ValueHolder item) throws Exception
	{
		// Other numeric types, such as Float, fall through to ObjectRecord.
		if (item.value instanceof Double || item.value instanceof Integer || item.value instanceof Long)
		{
			return new NumberRecord(item);
		}

		if (item.value instanceof String)
		{
			return new StringRecord7(item);
		}

		if (item.value instanceof Boolean)
		{
			return new BooleanRecord(item);
		}

		if (item.value instanceof CalendarDate)
		{
			return new DateRecord(item);
		}

		if (item.value == null)
		{
			return new FlagRecord2(item);
		}

		return new ObjectRecord(item);
	}

}
