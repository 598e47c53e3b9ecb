package com.oblato.vpm.util.service;

	class Sleeper implements Runnable {
		
		String name;
		/**
		 * Stays waiting until a thread calls run.
		 */
		String status = ThreadServiceTest.waiting;
		
		public Sleeper(String name) {
			this.name = name;
		}
		
		public void run() {
			status = ThreadServiceTest.running;
			System.out.println("^^> "+ThreadServiceTest.this.service);
			System.out.println("  --> "+name+" is going to sleep for awhile.");
			try {
				// Math.random() is in [0,1), so the sleep is 0 to 9999 ms.
				Thread.sleep((int)(Math.random()*10000));
			} catch (InterruptedException ioe) {
				// Returning here skips done, so the status stays interrupted.
				status = ThreadServiceTest.interrupted;
				return;
			}
			System.out.println("  <-- "+name+" is awake.");
			status = ThreadServiceTest.done;
			System.out.println("<^^ "+ThreadServiceTest.this.service);
		}
		
		public String getName() {
			return this.name;
		}
		
		public String getStatus() {
			return this.status;
		}
		
	}
