/*
 * Proto V3 configuration support, made of a schema text for settings and rules, a Monday-first
 * weekday list, and a lookup by key name on V3 rules. The lookup handles timeBetween and
 * dateBetween apart from other keys, reducing each to the two bounds of its first range through
 * format from the V1 helpers. Every other key goes to readInstanceProperty.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.readInstanceProperty

/**
 * Schema in JavaScript object-literal notation, with unquoted keys and single quotes. Kotlin raw
 * strings have no escapes, so ${'$'} inserts a literal dollar sign and \\d stays doubled in the
 * text. Only settings is required at the top level. configSettings rejects unknown properties.
 * configRule accepts extra properties, but each one must be an array of strings. Time, date and
 * week-minute ranges must have exactly two items. Week minutes run from 0 to 10080, which is 7 ×
 * 24 × 60, so 10080 marks the end of the week. isoPeriod matches values such as P1DT2H and rejects
 * a bare P.
 */
const val protoV3ConfigJSONSchema = """{
	title: 'Proto V3 Configuration Schema',
	type: 'object',

	properties: {
		settings: { ${'$'}ref: '#/${'$'}defs/configSettings' },
		rules: {
			type: 'array',
			items: {
				${'$'}ref: '#/${'$'}defs/configRule',
			},
		},
	},

	required: ['settings'],

	${'$'}defs: {
		// @ts-expect-error
		configSettings: {
			title: 'Config Settings',
			type: 'object',
			required: [], // Nothing is really mandatory ?
			additionalProperties: false,
			properties: {
				timezone: { type: 'string' },

				contractStartingAt: { type: 'string', format: 'date-time' },
				contractEndingAt: { type: 'string', format: 'date-time' },
				contractDuration: { type: 'string' },
				contractGarbageAfterDuration: { type: 'number' },

				validationAllowed: { type: 'boolean', default: false },
				validationPunchDuration: jsonSchemaPositiveIntegerOrNull,
				validationPunchAccounted: { type: 'boolean' },
				validationPunchAccountingLimitPeriod: { ${'$'}ref: '#/${'$'}defs/isoPeriod' },
				validationPunchMax: jsonSchemaPositiveIntegerOrNull,
				validationTransferMax: jsonSchemaPositiveIntegerOrNull,
				validationPassengerMax: { type: 'integer', minimum: 1 },
				validationCourseBackTrackForbidden: { type: 'boolean', default: false },

				inspectionDelayDuration: { type: 'integer', minimum: 0 },

				availabilities: {
					type: 'array',
					items: {
						type: 'object',
						anyOf: [
							{ ${'$'}ref: '#/${'$'}defs/availabilityRecurrenceRule' },
							{ ${'$'}ref: '#/${'$'}defs/availabilityOperationRule' },
							{ ${'$'}ref: '#/${'$'}defs/availabilityIntervalRule' },
						],
					},
				},

				operationSpans: {
					type: 'array',
					items: { ${'$'}ref: '#/${'$'}defs/weekMinuteRange' },
				},
			},
		},
		// @ts-expect-error wait until avj v9 fixes the issue with ${'$'}ref arrays
		configRule: {
			title: 'Config Rule',
			type: 'object',
			required: [],
			properties: {
				weekDay: {
					type: 'array',
					items: { ${'$'}ref: '#/${'$'}defs/weekDay' },
				},
				dateBetween: {
					type: 'array',
					items: { ${'$'}ref: '#/${'$'}defs/dateRange' },
				},
				timeBetween: {
					type: 'array',
					items: { ${'$'}ref: '#/${'$'}defs/timeRange' },
				},
				overrides: { ${'$'}ref: '#/${'$'}defs/configSettings' },
			},
			additionalProperties: {
				type: 'array',
				items: { type: 'string' },
				${'$'}comment:
					'Any additionnal validation context data can be matched agains strict string values',
			},
		},
		availabilityRecurrenceRule: {
			title: 'Availability Recurrence Rule',
			type: 'object',
			required: ['type', 'rule', 'duration'],
			properties: {
				// type: { type: 'string', value: 'RECURRENCE' },
				type: { type: 'string' },

				rule: { ${'$'}ref: '#/${'$'}defs/rRule' },
				duration: { ${'$'}ref: '#/${'$'}defs/isoPeriod' },

				fromDate: { type: 'string', format: 'date-time' },
				toDate: { type: 'string', format: 'date-time' },
			},
		},
		availabilityIntervalRule: {
			title: 'Availability Interval Rule',
			type: 'object',
			required: ['type'],
			properties: {
				// type: { type: 'string', value: 'INTERVAL' },
				type: { type: 'string' },

				fromDate: { type: 'string', format: 'date-time' },
				toDate: { type: 'string', format: 'date-time' },
			},
		},
		availabilityOperationRule: {
			title: 'Availability Interval Rule',
			type: 'object',
			required: ['type'],
			properties: {
				// type: { type: 'string', value: 'INTERVAL' },
				type: { type: 'string' },

				fromDate: { type: 'string', format: 'date-time' },
				toDate: { type: 'string', format: 'date-time' },
			},
		},
		// @ts-expect-error
		weekMinuteRange: {
			title: 'Week Minute Range',
			type: 'array',
			maxItems: 2,
			minItems: 2,
			items: { ${'$'}ref: '#/${'$'}defs/weekMinutes' },
		},
		weekMinutes: {
			title: 'Week Minute Value (number of minutes since week start)',
			type: 'integer',
			maximum: 10080,
			minimum: 0,
		},
		timeRange: {
			title: 'ISO Time Range',
			type: 'array',
			maxItems: 2,
			minItems: 2,
			items: { type: 'string', format: 'time' },
		},
		dateRange: {
			title: 'ISO Date Range',
			type: 'array',
			maxItems: 2,
			minItems: 2,
			items: { type: 'string', format: 'date' },
		},
		weekDay: {
			title: 'Week Day Index',
			type: 'string',
			enum: Object.values(ITorrolixWalletAlgorithmProtoV3WeekDay),
		},
		isoPeriod: {
			title: 'ISO 8601 Period',
			type: 'string',
			pattern:
				'^P(?!${'$'})(\\d+Y)?(\\d+M)?(\\d+W)?(\\d+D)?(T(?=\\d)(\\d+H)?(\\d+M)?(\\d+S)?)?${'$'}',
		},
		rRule: {
			title: 'iCalendar RRule',
			type: 'string',
		},
	},"""

/**
 * Lists V2 weekday values from Monday at index 0 to Sunday at index 6.
 */
val weekDayIndexProtoV3: List<ITorrolixWalletAlgorithmProtoV2WeekDay> = listOf(
    ITorrolixWalletAlgorithmProtoV2WeekDay.MONDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.TUESDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.WEDNESDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.THURSDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.FRIDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.SATURDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.SUNDAY
)

/**
 * timeBetween and dateBetween return the first range's two bounds, or null when the list is empty.
 * Any other key name is passed unchanged to readInstanceProperty.
 */
fun ITorrolixWalletAlgorithmProtoV3Rule.value(key: String): Any? =
    when (key) {
        "timeBetween" -> timeBetween.format()
        "dateBetween" -> dateBetween.format()
        else -> readInstanceProperty(this, key)
    }
