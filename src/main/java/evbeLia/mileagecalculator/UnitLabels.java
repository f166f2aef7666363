package evbeLia.mileagecalculator;

/**
 * Class responsible for providing the user selected units for fuel, distance and currency
 *
 */

public class UnitLabels {

	/**
	 * getUnits overwrites and returns this same array, so a result held from an earlier call
	 * changes with the next call.
	 */
	String[] unitSelection;
	String[] distanceUnits, currencies, volumeUnits;
	
	public UnitLabels(){
		unitSelection = new String[3];
		distanceUnits = new String[] { "0", "Km", "Mi" };
		currencies = new String[] { "INR", "USD", "EUR" };
		volumeUnits = new String[] { "L", "Gal" };
		
	}

	/**
	 * This method, based on the user specified selection of the units to be used in the application, returns the
     * corresponding unit labels defined in the distanceUnits[], currencies[] and volumeUnits[] arrays.
	 *
	 * @param selection - Specifies the units to be used for fuel log display.
     * @return  An array of the selected unit labels.
	 */
	public String[] getUnits(int selection) {

		// Codes are three digits. Hundreds is distance (1 Km, 2 Mi), tens is currency (0 INR, 1
		// USD, 2 EUR) and units is volume (0 L, 1 Gal). E.g. 211 gives Mi, USD, Gal. Any other
		// code, including 0, falls to the default.
		switch (selection) {
		case 100:
			// Set unit as Kms, INR, Litres
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[0];
			unitSelection[2] = volumeUnits[0];
			break;
		case 101:
			// Set unit as Kms, INR, Gallons
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[0];
			unitSelection[2] = volumeUnits[1];

			break;
		case 110:
			// Set unit as Kms, USD, Litres
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[1];
			unitSelection[2] = volumeUnits[0];
			break;
		case 111:
			// Set unit as Kms, USD, Gallons
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[1];
			unitSelection[2] = volumeUnits[1];
			break;
		case 120:
			// Set unit as Kms, EUR, Litres
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[2];
			unitSelection[2] = volumeUnits[0];
			break;
		case 121:
			// Set unit as Kms, EUR, Gallons
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[2];
			unitSelection[2] = volumeUnits[1];
			break;
		case 200:
			// Set unit as Miles, INR, Litres
			unitSelection[0] = distanceUnits[2];
			unitSelection[1] = currencies[0];
			unitSelection[2] = volumeUnits[0];
			break;
		case 201:
			// Set unit as Miles, INR, Gallons
			unitSelection[0] = distanceUnits[2];
			unitSelection[1] = currencies[0];
			unitSelection[2] = volumeUnits[1];
			break;
		case 210:
			// Set unit as Miles, USD, Litres
			unitSelection[0] = distanceUnits[2];
			unitSelection[1] = currencies[1];
			unitSelection[2] = volumeUnits[0];
			break;
		case 211:
			// Set unit as Miles, USD, Gallons
			unitSelection[0] = distanceUnits[2];
			unitSelection[1] = currencies[1];
			unitSelection[2] = volumeUnits[1];
			break;
		case 220:
			// Set unit as Miles, EUR, Litres
			unitSelection[0] = distanceUnits[2];
			unitSelection[1] = currencies[2];
			unitSelection[2] = volumeUnits[0];
			break;
		case 221:
			// Set unit as Miles, EUR, Gallons
			unitSelection[0] = distanceUnits[2];
			unitSelection[1] = currencies[2];
			unitSelection[2] = volumeUnits[1];
			break;
		default:
			// Set Default as Kms, INR, Litres
			unitSelection[0] = distanceUnits[1];
			unitSelection[1] = currencies[0];
			unitSelection[2] = volumeUnits[0];
			break;

		}

		return unitSelection;

	}

    /**
     * This method returns a String of corresponding month label
     *
     * @param month The month index to be converted to label
     * @return A string of the input month index
     */
	public String getMonthName(int month) {
		String monthName = "";

		// Months are 1-based, and any value outside 1 to 12 yields an empty string.
		switch (month) {
		case 1:
			monthName = "Jan";
			break;
		case 2:
			monthName = "Feb";
			break;
		case 3:
			monthName = "Mar";
			break;
		case 4:
			monthName = "Apr";
			break;
		case 5:
			monthName = "May";
			break;
		case 6:
			monthName = "Jun";
			break;
		case 7:
			monthName = "Jul";
			break;
		case 8:
			monthName = "Aug";
			break;
		case 9:
			monthName = "Sep";
			break;
		case 10:
			monthName = "Oct";
			break;
		case 11:
			monthName = "Nov";
			break;
		case 12:
			monthName = "Dec";
			break;

		}

		return monthName;
	}

}
